/*
 * Parses the manifest at the head of a scrambled file: a 4-byte version, a 4-byte body size, then
 * a body whose form depends on the version. Version 1 bodies are one Java-serialized object whose
 * classes are checked against an allow list as they are resolved; version 2 and 3 bodies are runs
 * of 28-byte entries, each a type tag followed by the fields DirectionalScrambler.readFrom
 * consumes. Every reader closes the stream it receives, and load closes the file again in its
 * finally block. The resulting byte size is the body size plus 8, the offset where scrambled data
 * begins.
 */
package com.lanravia.simplescrambler.codec.manifest;

import com.lanravia.simplescrambler.codec.DirectionalScrambler;
import com.lanravia.simplescrambler.codec.impl.LeftScrambler;
import com.lanravia.simplescrambler.codec.impl.MedianRightLeftLeftScrambler;
import com.lanravia.simplescrambler.codec.impl.MedianRightLeftRightScrambler;
import com.lanravia.simplescrambler.codec.impl.RightScrambler;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public
class ManifestLoader {
	/**
	 * Any class whose name starts with this prefix passes isManifestClass.
	 */
	private static final String MANIFEST_PACKAGE = "com.lanravia.simplescrambler.";

	/**
	 * Platform types matched by exact name, so a class neither listed here nor under the prefix is
	 * rejected.
	 */
	private static final List<String> MANIFEST_LIBRARY_TYPES = Arrays.asList(
			"java.util.ArrayList",
			"java.util.LinkedList",
			"java.util.Arrays$ArrayList",
			"java.util.Collections$EmptyList",
			"java.util.Collections$UnmodifiableCollection",
			"java.util.Collections$UnmodifiableList",
			"java.util.Collections$UnmodifiableRandomAccessList",
			"java.lang.Enum",
			"java.lang.Number",
			"java.lang.Integer",
			"java.lang.Long",
			"java.lang.String");

	/**
	 * Every failure surfaces as a RuntimeException; an unreadable or unrecognised version reaches
	 * the default case and throws.
	 */
	public static
	ScramblerManifest load(File f)
	{
		FileInputStream fin = null;

		try {
			fin = new FileInputStream(f);

			DataInputStream in = new DataInputStream(fin);

			ScrambleManifestVersion version = readVersion(in);

			switch (version) {
				case VERSION_1:
					return readV1(in);
				case VERSION_2:
					return readV2(in);
				case VERSION_3:
					return readV3(in);
				default:
					throw new RuntimeException("Unknown Manifest Version");
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException("Scrambled File not found.");
		}
		catch ( IOException e ) {
			e.printStackTrace();
			throw new RuntimeException("Failed to read manifest.");
		}
		finally {
			if (fin != null) {
				try {
					fin.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static
	ScramblerManifest readV1(DataInputStream dis) {
		// readManifestBytes closes dis, so this path reads nothing after the body.
		byte[] rawManifest = readManifestBytes(dis);

		if (rawManifest == null) {
			throw new RuntimeException("Manifest Bytes are null");
		}
		ScramblerManifestV1 v1 = deserialize(rawManifest, ScramblerManifestV1.class);
		if (v1 != null) {
			// Adding 8 counts the version and size ints: a 100-byte body gives byteSize 108.
			v1.setByteSize(rawManifest.length + 8);
			return v1;
		}
        throw new RuntimeException("Failed to read manifest.");
	}

	private static
	ScramblerManifest readV2(DataInputStream dis) throws IOException {
		// Size of the entry run that follows, excluding this int and the version.
		int manifestSize = dis.readInt();

		List<DirectionalScrambler> scramblers = new ArrayList<DirectionalScrambler>();

		int v = manifestSize;

		// Each entry is a 4-byte tag plus 24 bytes from readFrom, so v drops by 28 per entry; 56
		// gives two entries. A tag other than 1 or 2 leaves v unchanged and the next int is taken
		// as a tag.
		while (v > 0) {
			int type_flag = dis.readInt();

			switch (type_flag) {
				case 0x00000001: { // left motion
					LeftScrambler s = new LeftScrambler();

					s.readFrom(dis);
					scramblers.add(s);
					v -= 28;
					break;
				}
				case 0x00000002: {
					RightScrambler s = new RightScrambler();

					s.readFrom(dis);
					scramblers.add(s);
					v -= 28;
					break;
				}
			}
		}
		dis.close();

		// The loader keeps file order in scramblers and sorts only this copy.
		final List<DirectionalScrambler> directionalScramblers = new ArrayList<DirectionalScrambler>(
				scramblers);

		// Orders by descending priority; Collections.sort is stable, so equal priorities keep file
		// order.
		Collections.sort(directionalScramblers, new Comparator() {

			public int compare(Object arg0, Object arg1) {
				return compareScramblers((DirectionalScrambler) arg0,
						(DirectionalScrambler) arg1);
			}

			public int compareScramblers(DirectionalScrambler m,
										 DirectionalScrambler n) {
				if (m.getPriority() < n.getPriority()) {
					return 1;
				} else if (m.getPriority() > n.getPriority()) {
					return -1;
				} else {
					return 0;
				}
			}

		});
		final ScramblerManifestV2 result = new ScramblerManifestV2(
				scramblers,
				directionalScramblers);
		// Adds the version and size ints so byteSize is the offset of the first scrambled byte.
		manifestSize += 8;
		result.setByteSize(manifestSize);

		return result;
	}

	private static
	ScramblerManifest readV3(DataInputStream dis) throws IOException {
		int manifestSize = dis.readInt();

		List<DirectionalScrambler> scramblers = new ArrayList<DirectionalScrambler>();

		int v = manifestSize;

		// Same 28-byte entries as readV2, with tags 4 and 8 for the two median scrambler types.
		while (v > 0) {
			int type_flag = dis.readInt();

			switch (type_flag) {
				case 0x00000001: { // left motion
					LeftScrambler s = new LeftScrambler();

					s.readFrom(dis);
					scramblers.add(s);
					v -= 28;
					break;
				}
				case 0x00000002: {
					RightScrambler s = new RightScrambler();

					s.readFrom(dis);
					scramblers.add(s);
					v -= 28;
					break;
				}
				case 0x00000004: {
					MedianRightLeftRightScrambler s = new MedianRightLeftRightScrambler();

					s.readFrom(dis);
					scramblers.add(s);
					v -= 28;
					break;
				}
				case 0x00000008: {
					MedianRightLeftLeftScrambler s = new MedianRightLeftLeftScrambler();

					s.readFrom(dis);
					scramblers.add(s);
					v -= 28;
					break;
				}
			}
		}
		dis.close();

		final List<DirectionalScrambler> directionalScramblers = new ArrayList<DirectionalScrambler>(
				scramblers);

		Collections.sort(directionalScramblers, new Comparator() {

			public int compare(Object arg0, Object arg1) {
				return compareScramblers((DirectionalScrambler) arg0,
						(DirectionalScrambler) arg1);
			}

			public int compareScramblers(DirectionalScrambler m,
										 DirectionalScrambler n) {
				if (m.getPriority() < n.getPriority()) {
					return 1;
				} else if (m.getPriority() > n.getPriority()) {
					return -1;
				} else {
					return 0;
				}
			}

		});
		final ScramblerManifestV2 result = new ScramblerManifestV2(
				scramblers,
				directionalScramblers);
		// Same 8-byte header allowance as readV2.
		result.setByteSize(manifestSize + 8);
		return result;
	}

	/**
	 * Returns null on any exception, such as a negative size failing the array allocation, and
	 * closes the stream either way.
	 */
	private static
	byte[] readManifestBytes(DataInputStream stream) {
		try {
			int manifestSize = stream.readInt();
			byte[] b = new byte[manifestSize];

			stream.read(b);

			return b;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				stream.close();
			}
			catch ( IOException e ) {
				e.printStackTrace();
			}
		}

	}

    /**
     * Returns null on any failure: each class the stream names is resolved and then checked, and
     * one outside the allow list throws InvalidClassException before its object is read.
     */
    private static
    <T> T deserialize(byte[] raw, Class<T> cls) {
        ByteArrayInputStream bin = null;
        ObjectInputStream oin = null;
        try {
            bin = new ByteArrayInputStream(raw);
            oin = new ObjectInputStream(bin) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc)
                        throws IOException, ClassNotFoundException {
                    Class<?> c = super.resolveClass(desc);
                    if (!isManifestClass(c)) {
                        throw new InvalidClassException(desc.getName(),
                                "Unexpected class in manifest");
                    }
                    return c;
                }
            };

            // cls.cast throws ClassCastException for an object of another type, which the catch
            // turns into null.
            return cls.cast(oin.readObject());

        }
        catch ( Exception e ) {
            e.printStackTrace();
        }
        finally {
            if (bin != null) {
                try {
                    bin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (oin != null) {
                try {
                    oin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

	/**
	 * Arrays unwrap to their element type, so int[][] passes as primitive and String[] as String.
	 */
	private static
	boolean isManifestClass(Class<?> c) {
		while (c.isArray()) {
			c = c.getComponentType();
		}
		if (c.isPrimitive()) {
			return true;
		}
		String name = c.getName();
		return name.startsWith(MANIFEST_PACKAGE)
				|| MANIFEST_LIBRARY_TYPES.contains(name);
	}

	/**
	 * An IOException on the version int yields VERSION_UNKNOWN rather than propagating.
	 */
	private static
	ScrambleManifestVersion readVersion(DataInputStream dis) {
		try {
			int v = dis.readInt();

			return ScrambleManifestVersion.fromVersion(v);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return ScrambleManifestVersion.VERSION_UNKNOWN;
	}
}

/*
 * Update descriptor that Gson fills from a server envelope. WebserviceRequest hands it to the
 * listener's onSelfUpdate and the delegate's onUpdateAvailable.
 */
package ir.quavilin.smartwebservice;

import java.io.Serializable;

public class SelfUpdate implements Serializable {

  /**
   * The first three fields accept a long key or a short alias, while the rest read only short
   * keys.
   */
  @com.google.gson.annotations.SerializedName(value = "url", alternate = "i_u")
  public String downloadUrl;

  @com.google.gson.annotations.SerializedName(value = "force", alternate = "i_f")
  public boolean isForce;

  @com.google.gson.annotations.SerializedName(value = "version_code", alternate = "i_vc")
  public int versionCode;

  @com.google.gson.annotations.SerializedName("i_sd")
  public boolean silentDownload;

  @com.google.gson.annotations.SerializedName("i_s")
  public int size;

  @com.google.gson.annotations.SerializedName("i_ap")
  public Patch patch = null;

  public static class Patch implements Serializable {
  }
}

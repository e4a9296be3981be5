// Stand-in for CountryCodePicker (com.hbb20:ccp), which no registry reachable here serves. A text
// view showing the selected country's dialing code; a tap opens a searchable country list. It
// builds the full number (dialing code and national number, digits only) from the carrier number
// field it is linked to and checks the national number's length for the selected country.
package com.hbb20;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class CountryCodePicker extends TextView {

    /**
     * Name code, dialing code, name, and the shortest and longest national number.
     */
    private static final Country[] COUNTRIES = {
            new Country("IR", 98, "Iran", 10, 10),
            new Country("US", 1, "United States", 10, 10),
            new Country("CA", 1, "Canada", 10, 10),
            new Country("GB", 44, "United Kingdom", 10, 10),
            new Country("DE", 49, "Germany", 10, 11),
            new Country("FR", 33, "France", 9, 9),
            new Country("NL", 31, "Netherlands", 9, 9),
            new Country("IT", 39, "Italy", 9, 10),
            new Country("ES", 34, "Spain", 9, 9),
            new Country("SE", 46, "Sweden", 7, 9),
            new Country("RU", 7, "Russia", 10, 10),
            new Country("TR", 90, "Turkey", 10, 10),
            new Country("AE", 971, "United Arab Emirates", 9, 9),
            new Country("SA", 966, "Saudi Arabia", 9, 9),
            new Country("QA", 974, "Qatar", 8, 8),
            new Country("KW", 965, "Kuwait", 8, 8),
            new Country("OM", 968, "Oman", 8, 8),
            new Country("IQ", 964, "Iraq", 10, 10),
            new Country("AF", 93, "Afghanistan", 9, 9),
            new Country("PK", 92, "Pakistan", 10, 10),
            new Country("IN", 91, "India", 10, 10),
            new Country("AM", 374, "Armenia", 8, 8),
            new Country("AZ", 994, "Azerbaijan", 9, 9),
            new Country("IL", 972, "Israel", 9, 9),
            new Country("AU", 61, "Australia", 9, 9),
    };

    private Country defaultCountry;
    private Country selectedCountry;
    private final List<String> excludedNameCodes = new ArrayList<>();
    private EditText carrierNumberEditText;
    private String pendingCarrierNumber;
    private boolean ccpClickable = true;
    private OnCountryChangeListener countryChangeListener;
    private DialogEventsListener dialogEventsListener;

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultCountry = find("US");
        selectedCountry = defaultCountry;
        showSelection();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ccpClickable) {
                    launchCountrySelectionDialog();
                }
            }
        });
    }

    public void setDefaultCountryUsingNameCode(String nameCode) {
        Country country = find(nameCode);
        if (country != null) {
            defaultCountry = country;
        }
    }

    public void setCountryForNameCode(String nameCode) {
        Country country = find(nameCode);
        select(country != null ? country : defaultCountry);
    }

    public String getSelectedCountryNameCode() {
        return selectedCountry.nameCode;
    }

    public String getSelectedCountryCode() {
        return String.valueOf(selectedCountry.dialingCode);
    }

    public int getSelectedCountryCodeAsInt() {
        return selectedCountry.dialingCode;
    }

    /**
     * The country of the SIM card. Returns false when it is unknown, after selecting the default
     * country if loadDefault is set.
     */
    public boolean detectSIMCountry(boolean loadDefault) {
        TelephonyManager telephony = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        return detect(telephony == null ? null : telephony.getSimCountryIso(), loadDefault);
    }

    public boolean detectNetworkCountry(boolean loadDefault) {
        TelephonyManager telephony = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        return detect(telephony == null ? null : telephony.getNetworkCountryIso(), loadDefault);
    }

    public boolean detectLocaleCountry(boolean loadDefault) {
        return detect(Locale.getDefault().getCountry(), loadDefault);
    }

    /**
     * Comma-separated name codes that the country list leaves out.
     */
    public void setExcludedCountries(String nameCodes) {
        excludedNameCodes.clear();
        if (nameCodes == null) {
            return;
        }
        for (String code : nameCodes.split(",")) {
            if (code.trim().length() > 0) {
                excludedNameCodes.add(code.trim().toUpperCase(Locale.US));
            }
        }
    }

    public void setCcpClickable(boolean clickable) {
        this.ccpClickable = clickable;
    }

    public void registerCarrierNumberEditText(EditText editText) {
        this.carrierNumberEditText = editText;
        if (pendingCarrierNumber != null) {
            editText.setText(pendingCarrierNumber);
            pendingCarrierNumber = null;
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                // A number typed with its dialing code selects that country.
                if (text.startsWith("+")) {
                    Country country = countryForFullNumber(digits(text));
                    if (country != null && country != selectedCountry) {
                        select(country);
                    }
                }
            }
        });
    }

    /**
     * Takes a number with its dialing code ("989121234567" or "+98 912 123 4567") or a national
     * one ("09121234567"), selects its country and puts the national number in the carrier field.
     */
    public void setFullNumber(String fullNumber) {
        if (fullNumber == null) {
            return;
        }
        String trimmed = fullNumber.trim();
        String digits = digits(trimmed);
        String national;
        if (trimmed.startsWith("0")) {
            national = stripLeadingZeros(digits);
        } else {
            Country country = countryForFullNumber(digits);
            if (country != null) {
                select(country);
                national = digits.substring(String.valueOf(country.dialingCode).length());
            } else {
                national = digits;
            }
        }
        if (carrierNumberEditText != null) {
            carrierNumberEditText.setText(national);
        } else {
            pendingCarrierNumber = national;
        }
    }

    /**
     * Dialing code followed by the national number, digits only, e.g. "989121234567".
     */
    public String getFullNumber() {
        String carrier = carrierNumberEditText == null ? "" : carrierNumberEditText.getText().toString().trim();
        if (carrier.startsWith("+")) {
            return digits(carrier);
        }
        return selectedCountry.dialingCode + stripLeadingZeros(digits(carrier));
    }

    public boolean isValidFullNumber() {
        String national = getFullNumber().substring(String.valueOf(selectedCountry.dialingCode).length());
        return national.length() >= selectedCountry.minLength && national.length() <= selectedCountry.maxLength;
    }

    public void setOnCountryChangeListener(OnCountryChangeListener listener) {
        this.countryChangeListener = listener;
    }

    public void setDialogEventsListener(DialogEventsListener listener) {
        this.dialogEventsListener = listener;
    }

    public void launchCountrySelectionDialog() {
        final Context context = getContext();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);

        TextView title = new TextView(context);
        title.setId(resourceId("textView_title"));
        title.setText("Select country");
        title.setPadding(32, 32, 32, 16);
        content.addView(title);

        final EditText search = new EditText(context);
        search.setId(resourceId("editText_search"));
        search.setHint("Search");
        search.setSingleLine(true);
        content.addView(search);

        final List<Country> shown = new ArrayList<>();
        for (Country country : COUNTRIES) {
            if (!excludedNameCodes.contains(country.nameCode)) {
                shown.add(country);
            }
        }
        final ArrayAdapter<Country> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<>(shown));
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        content.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        final AlertDialog dialog = new AlertDialog.Builder(context).setView(content).create();
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String query = s.toString().trim().toLowerCase(Locale.US);
                adapter.clear();
                for (Country country : shown) {
                    if (query.length() == 0 || country.toString().toLowerCase(Locale.US).contains(query)) {
                        adapter.add(country);
                    }
                }
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(adapter.getItem(position));
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dialogEventsListener != null) {
                    dialogEventsListener.onCcpDialogDismiss(d);
                }
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (dialogEventsListener != null) {
                    dialogEventsListener.onCcpDialogCancel(d);
                }
            }
        });
        dialog.show();
        if (dialogEventsListener != null) {
            dialogEventsListener.onCcpDialogOpen(dialog);
        }
    }

    private int resourceId(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id != 0 ? id : View.generateViewId();
    }

    private boolean detect(String nameCode, boolean loadDefault) {
        Country country = nameCode == null || nameCode.length() == 0 ? null : find(nameCode);
        if (country == null || excludedNameCodes.contains(country.nameCode)) {
            if (loadDefault) {
                select(defaultCountry);
            }
            return false;
        }
        select(country);
        return true;
    }

    private void select(Country country) {
        boolean changed = country != selectedCountry;
        selectedCountry = country;
        showSelection();
        if (changed && countryChangeListener != null) {
            countryChangeListener.onCountrySelected();
        }
    }

    private void showSelection() {
        setText("(" + selectedCountry.nameCode + ") +" + selectedCountry.dialingCode);
    }

    /**
     * The country whose dialing code starts the number with a national number of a fitting length;
     * the selected country wins a tie (e.g. US and Canada share 1).
     */
    private Country countryForFullNumber(String digits) {
        List<Country> candidates = new ArrayList<>(Arrays.asList(COUNTRIES));
        candidates.remove(selectedCountry);
        candidates.add(0, selectedCountry);
        for (Country country : candidates) {
            String code = String.valueOf(country.dialingCode);
            int nationalLength = digits.length() - code.length();
            if (digits.startsWith(code) && nationalLength >= country.minLength && nationalLength <= country.maxLength) {
                return country;
            }
        }
        return null;
    }

    private static Country find(String nameCode) {
        if (nameCode == null) {
            return null;
        }
        for (Country country : COUNTRIES) {
            if (country.nameCode.equalsIgnoreCase(nameCode.trim())) {
                return country;
            }
        }
        return null;
    }

    private static String digits(String text) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
            }
        }
        return digits.toString();
    }

    private static String stripLeadingZeros(String digits) {
        int start = 0;
        while (start < digits.length() && digits.charAt(start) == '0') {
            start++;
        }
        return digits.substring(start);
    }

    public interface OnCountryChangeListener {
        void onCountrySelected();
    }

    public interface DialogEventsListener {
        void onCcpDialogOpen(Dialog dialog);

        void onCcpDialogDismiss(DialogInterface dialogInterface);

        void onCcpDialogCancel(DialogInterface dialogInterface);
    }

    private static class Country {
        final String nameCode;
        final int dialingCode;
        final String name;
        final int minLength;
        final int maxLength;

        Country(String nameCode, int dialingCode, String name, int minLength, int maxLength) {
            this.nameCode = nameCode;
            this.dialingCode = dialingCode;
            this.name = name;
            this.minLength = minLength;
            this.maxLength = maxLength;
        }

        @Override
        public String toString() {
            return name + " (" + nameCode + ") +" + dialingCode;
        }
    }
}

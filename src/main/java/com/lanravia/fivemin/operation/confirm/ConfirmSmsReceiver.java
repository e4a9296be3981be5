/*
 * Waits for a confirmation text message from one of a stored set of sender numbers. saveNumbers
 * stores the numbers in private preferences and turns the receiver component on. When an incoming
 * sender matches a stored number, the receiver turns itself off and posts an SmsEvent with the
 * last four characters of the body. Messages from other senders, or arriving before any numbers
 * are saved, are ignored.
 */
package com.lanravia.fivemin.operation.confirm;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Telephony;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsMessage;

import com.lanravia.ace.core.AceApplication;

import ir.quavilin.smartutil.EventMessage;

import java.util.Set;

public class ConfirmSmsReceiver extends BroadcastReceiver {
    /**
     * Set on the first match, so this receiver object posts at most one event; later onReceive
     * calls on it return at once.
     */
    private boolean handled;

    public static void enable(Context context) {
        ComponentName receiver = new ComponentName(context, ConfirmSmsReceiver.class);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    public static void saveNumbers(Context context, Set<String> numbers) {
        SharedPreferences prefs = getPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putStringSet("NUMBERS", numbers);
        editor.apply();

        enable(context);
    }

    public static void disable(Context context) {
        ComponentName receiver = new ComponentName(context, ConfirmSmsReceiver.class);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }


    private static SharedPreferences getPreferences() {
        return AceApplication.getContext().getSharedPreferences("CONFIRM_NUMBERS", Context.MODE_PRIVATE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Locks on this receiver object so two broadcasts handled by it cannot both pass the
        // handled check and post twice.
        synchronized (this) {
            if (handled || intent == null || intent.getExtras() == null) {
                return;
            }

            Set<String> numbers = getNumbers();
            if (numbers != null) {
                for (SmsMessage msg : getMessages(intent)) {
                    if (containsNumber(numbers, msg.getDisplayOriginatingAddress())) {
                        handled = true;
                        // The component is disabled before the event is posted, so later
                        // broadcasts are no longer delivered to it.
                        disable(context);
                        SmsEvent.post(lastFourDigits(msg.getDisplayMessageBody()));
                        break;
                    }
                }
            }
        }
    }

    private SmsMessage[] getMessages(Intent intent) {
        // From KitKat on the platform parses the PDUs. Older versions read the raw "pdus" extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return Telephony.Sms.Intents.getMessagesFromIntent(intent);
        } else {
            Object[] pdus = (Object[]) intent.getExtras().get("pdus");
            assert pdus != null;
            SmsMessage[] messages = new SmsMessage[pdus.length];
            for (int i = 0; i < pdus.length; i++) {
                messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
            }
            return messages;
        }
    }

    /**
     * Returns null until saveNumbers has run, which makes onReceive skip every message.
     */
    private Set<String> getNumbers() {
        return getPreferences().getStringSet("NUMBERS", null);
    }

    private boolean containsNumber(Set<String> set, String number) {
        for (String item : set) {
            // Loose phone-number comparison, so a stored number written with different formatting
            // can still match the sender.
            if (PhoneNumberUtils.compare(item, number)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Trims, then takes the last four characters whatever they are: " Code 12345 " gives "2345".
     * Anything shorter than four characters after trimming gives "".
     */
    private String lastFourDigits(String s) {
        s = s.trim();
        if (s.length() < 4) {
            return "";
        } else {
            return s.substring(s.length() - 4);
        }
    }

    public static class SmsEvent extends EventMessage {
        public SmsEvent(String s) {
            super(0, s);
        }

        public static void post(String digits) {
            postEvent(new SmsEvent(digits));
        }
    }
}

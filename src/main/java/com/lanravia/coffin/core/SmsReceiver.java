/*
 * Listens for incoming SMS broadcasts on behalf of one listener at a time and forwards the text of
 * messages whose sender ends with the listener's suffix. register unregisters any previous
 * receiver, then pairs a new receiver with the listener in the static forwarder. onReceive acts
 * only when the forwarder still points at the receiving instance. Multipart messages are parsed
 * from the broadcast's PDUs, the sender of the first part is checked, and all bodies are joined
 * and trimmed before being handed on. Exceptions while parsing are swallowed, so a bad broadcast
 * produces no callback.
 */
package com.lanravia.coffin.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;

public class SmsReceiver extends BroadcastReceiver {
    /**
     * Holds the active receiver and its listener; null when nothing is registered.
     */
    public static ListenerForwarder forwarder;

    public static void register(Activity activity, OtpListener listener) {
        unregister(activity);
        SmsReceiver receiver = new SmsReceiver();

        forwarder = new ListenerForwarder(receiver, listener);

        //register
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        activity.registerReceiver(receiver, filter);
    }

    /**
     * Exceptions from unregistering, such as when the receiver is not registered with this
     * activity, are ignored, and the forwarder is cleared in every case.
     */
    public static void unregister(Activity activity) {
        if (null == forwarder) return;

        try {
            activity.unregisterReceiver(forwarder.receiver);
        } catch (Exception ignored) {
        } finally {
            forwarder = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A receiver without a forwarder, or replaced by a later register, unregisters itself and
        // drops the message.
        if (unregisterIfIdle(context)) return;

        Bundle extras = intent.getExtras();
        if (extras == null) return;
        try {
            Object[] pdus = (Object[]) extras.get("pdus");
            if (pdus == null) return;

            final SmsMessage[] messages = new SmsMessage[pdus.length];
            extractMessages(extras, pdus, messages);
            if (messages.length == 0) return;

            if (isFromExpectedSender(messages[0])) {
                String msgBody = concatenateBodies(messages);
                forwarder.onMessageReceived(msgBody);
            }
        } catch (Exception ignored) {
        }
    }

    private void extractMessages(Bundle extras, Object[] pdus, SmsMessage[] outputs) {
        for (int i = 0; i < pdus.length; i++) {

            // From API 23 the format extra of the broadcast is passed along with each PDU.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// SDK >= 23
                outputs[i] = SmsMessage.createFromPdu((byte[]) pdus[i], extras.getString("format"));
            } else {//SDK < 23
                outputs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
            }
        }
    }

    private boolean isFromExpectedSender(SmsMessage message) {
        String sender;
        // Prefers the display address and falls back to the raw originating address.
        if (message.getDisplayOriginatingAddress() == null) {
            sender = message.getOriginatingAddress();
        } else {
            sender = message.getDisplayOriginatingAddress();
        }

        //safety check. no exception should be thrown
        if (sender == null) return false;

        //here we can decide if the message is from a valid/legal/reliable sender
        String suffix = forwarder.getSenderSuffix();
        // A null suffix rejects every sender; with suffix "1234", a sender "+981234" passes.
        return suffix != null && sender.endsWith(suffix);

    }

    private String concatenateBodies(SmsMessage[] messages) {
        StringBuilder bodyBuilder = new StringBuilder();
        for (SmsMessage message : messages) {
            String messageBody = message.getMessageBody();
            if (messageBody == null) messageBody = "";
            //replace windows line-breaks with simple line breaks
            messageBody = messageBody.replace("\r\n", "\n");
            // Parts are appended with no separator, so the pieces of a multipart message read as
            // one text.
            bodyBuilder.append(messageBody);
        }
        return bodyBuilder.toString().trim();
    }

    private boolean unregisterIfIdle(Context context) {
        // Unregistering a receiver that is no longer registered throws, so that error is ignored;
        // returning true tells onReceive to drop the message.
        if (forwarder == null || forwarder.receiver != this) {
            try {
                //just in case it's left registered
                context.unregisterReceiver(this);
            } catch (Exception ignored) {
            }
            return true;
        }
        return false;
    }

    public interface OtpListener {
        String getSenderSuffix();

        void onMessageReceived(String message);
    }

    /**
     * Pairs the listener with the receiver it belongs to, so onReceive can check by identity that
     * it is still the active one.
     */
    private static class ListenerForwarder implements OtpListener {
        private SmsReceiver receiver;
        private OtpListener listener;

        ListenerForwarder(SmsReceiver receiver, OtpListener listener) {
            this.receiver = receiver;
            this.listener = listener;
        }

        @Override
        public String getSenderSuffix() {
            return listener.getSenderSuffix();
        }

        @Override
        public void onMessageReceived(String message) {
            listener.onMessageReceived(message);
        }
    }
}

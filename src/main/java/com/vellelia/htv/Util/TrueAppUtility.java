/*
 * Reads telephony and connectivity state and acts on it: phone number, country, device ID and
 * carrier names, a carrier label, the active network type, plus placing calls and sending SMS.
 * Every method is static and keeps no state; each telephony or connectivity lookup fetches the
 * system service from the given Context on that call. The two exitIf methods return true when
 * their check passes; otherwise they show a dialog and return false at once, and pressing OK later
 * finishes the Activity the Context is cast to and ends the process with System.exit(0). Several
 * lookups catch every exception and fall back to "", "unknow", false or "not connect" instead of
 * throwing.
 */
package com.vellelia.htv.Util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.telephony.gsm.SmsManager;

public class TrueAppUtility {

    public static void printTelephonyInfo(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Returns the line-1 number as the telephony service reports it, or "" if that call throws.
     */
    public static String getMSISDN(Context context) {

        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        String phoneNumber = "";

        try {
            phoneNumber = manager.getLine1Number();
        } catch (Exception e) {
        }
        return phoneNumber;
    }

    public static String getNetworkCountryIso(Context context) {

        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        String countryCode = "";

        try {
            countryCode = manager.getNetworkCountryIso();
        } catch (Exception e) {
        }

        // String.valueOf turns a null code into "null", so null, "" and the text "null" in any
        // case all become "unknow".
        if (String.valueOf(countryCode).equals("") || String.valueOf(countryCode).equalsIgnoreCase("null")) {
            countryCode = "unknow";
        }

        return countryCode;
    }

    /**
     * No exception handling here, so a failure from getDeviceId reaches the caller.
     */
    public static String getIMEI(Context context) {

        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        return manager.getDeviceId();
    }

    /**
     * Returns the network operator name unchanged; exitIfOperatorNotTrue does the lowercasing and
     * matching.
     */
    private static String isTrueOperator(Context context) {

        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        String carrierName = manager.getNetworkOperatorName();

        return carrierName;
    }

    /**
     * Lowercased network operator name with no fallback: an exception from the lookup reaches the
     * caller.
     */
    public static String getNetworkOperName(Context context) {

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);

        return telephonyManager.getNetworkOperatorName().toLowerCase();
    }

    /**
     * Same as getNetworkOperName, but reads the SIM operator name.
     */
    public static String getSimOperName(Context context) {

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);

        return telephonyManager.getSimOperatorName().toLowerCase();
    }

    /**
     * Tests the label from getSimOperator, not the raw name; of its fixed labels only "true"
     * matches, so a name such as "abc 3g" gives true. Any exception leaves false.
     */
    public static boolean isTrueMoveOperator(Context context) {
        boolean isTrue = false;
        try {

            String operatorName = getSimOperator(context).toLowerCase();

            if (operatorName.contains("true") || operatorName.contains("52000")) {
                isTrue = true;
            }

        } catch (Exception e) {

        }
        return isTrue;
    }

    /**
     * Classifies the network operator name, not the SIM's, into a fixed label. Checks run in order
     * and the first substring match wins, so any name containing "3g" becomes "true" before the
     * later labels are tried. An empty name, the text "null", no match, or an exception while
     * reading the name leaves "unknow".
     */
    public static String getSimOperator(Context context) {
        String ret_operator = "unknow";
        try {

            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);

            String operator_tmp = telephonyManager.getNetworkOperatorName().toLowerCase();

            if (String.valueOf(operator_tmp).equals("") || String.valueOf(operator_tmp).equalsIgnoreCase("null")) {
                ret_operator = "unknow";
            } else {
                if (operator_tmp.contains("true") || operator_tmp.contains("52000") || operator_tmp.contains("3g")) {
                    ret_operator = "true";
                } else if (operator_tmp.contains("ais")) ret_operator = "ais";
                else if (operator_tmp.contains("dtac")) ret_operator = "dtac";
                else if (operator_tmp.contains("tot")) ret_operator = "tot";
                else if (operator_tmp.contains("cat")) ret_operator = "cat";
                else {
                    ret_operator = "unknow";
                }
            }

            LOG.d("CN", "Operator : " + ret_operator);

        } catch (Exception e) {

        }

        return ret_operator;
    }

    /**
     * Returns true when the operator name contains either listed word; otherwise it shows a dialog
     * and returns false at once, since the dialog does not block. Both OK and cancel finish the
     * Context, which must therefore be an Activity, and then end the process.
     */
    public static boolean exitIfOperatorNotTrue(final Context context) {
        // Looks for the carrier word anywhere in the carrier name, ignoring case, as
        // getSimOperator does.
        if (isTrueOperator(context).toLowerCase().contains("true") || isTrueOperator(context).toLowerCase().contains("orange"))
            return true;

        AlertDialog mDialog = new AlertDialog.Builder(context)
                .setMessage("ขออภัยค่ะ บริการนี้สำหรับลูกค้าทรูมูฟเท่านั้นค่ะ").setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((Activity) context).finish();
                                System.exit(0);
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        ((Activity) context).finish();
                        System.exit(0);
                    }
                }).show();
        return false;
    }

    /**
     * True as soon as any network entry reports CONNECTED; a null manager, a null list, no
     * connected entry or any exception gives false.
     */
    public static boolean isNetworkAvailable(final Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null)
                return false;
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info == null)
                return false;
            for (int i = 0; i < info.length; i++) {
                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        } catch (Exception e) {

        }

        return false;
    }

    /**
     * Works like exitIfOperatorNotTrue, but checks connectivity and sets no cancel listener, so
     * closing the dialog with the back key neither finishes the Activity nor exits.
     */
    public static boolean exitIfNetworkNotAvailable(final Context context) {
        if (isNetworkAvailable(context))
            return true;

        AlertDialog mDialog = new AlertDialog.Builder(context)
                .setMessage("ไม่สามารถเชื่อมต่ออินเตอร์เน็ตได้ กรุณาตรวจสอบเน็ตเวิร์คของท่าน").setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((Activity) context).finish();
                                System.exit(0);
                            }
                        }).show();
        return false;
    }

    /**
     * Sends one text through the default SmsManager with no sent or delivery intents, so the
     * caller gets no report of the result.
     */
    public static void sendSMS(String phoneNum, String msg) {
        SmsManager sm = SmsManager.getDefault();
        sm.sendTextMessage(phoneNum, null, msg, null, null);
    }


    /**
     * ACTION_CALL places the call at once, which needs the CALL_PHONE permission; a number "1234"
     * becomes the URI "tel:1234".
     */
    public static void callPhone(String phoneNum, Context ctx) {

        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phoneNum));
        ctx.startActivity(intent);
    }

    /**
     * Wifi, "not connect" or a numeric type string all give false.
     */
    public static boolean is3G(Context context) {

        String network = checkNetworkType(context);

        // Every mobile connection is reported as "3g" by checkNetworkType, so this is true for any
        // mobile link.
        if (network.equals("3g")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reports only the first CONNECTED entry in the order getAllNetworkInfo returns: "wifi" for
     * Wi-Fi, "3g" for a mobile link, otherwise the type constant as text. No manager, no list,
     * nothing connected or an exception gives "not connect".
     */
    @SuppressLint("NewApi")
    @TargetApi(3)
    public static String checkNetworkType(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (connectivityManager == null) {
                return "not connect";
            } else {
                NetworkInfo[] info = connectivityManager.getAllNetworkInfo();

                if (info == null) {
                    return "not connect";
                } else {
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            int type = info[i].getType();
                            int subType = info[i].getSubtype();

                            if (type == ConnectivityManager.TYPE_WIFI) {
                                return "wifi";
                            } else if (type == ConnectivityManager.TYPE_MOBILE
                                    && subType == TelephonyManager.NETWORK_TYPE_UMTS) {

                                return "3g";
                            } else if ((type == ConnectivityManager.TYPE_MOBILE && info[i].getSubtypeName().equals("HSPA"))
                                    || (type == ConnectivityManager.TYPE_MOBILE && info[i].getSubtypeName().equals("HSDPA"))
                                    || (type == ConnectivityManager.TYPE_MOBILE && info[i].getSubtypeName().equals("HSPA+ "))
                                    || (type == ConnectivityManager.TYPE_MOBILE && info[i].getSubtypeName().equals("HSUPA"))
                                    || (type == ConnectivityManager.TYPE_MOBILE && info[i].getSubtypeName().equals("iDen"))
                                    || (type == ConnectivityManager.TYPE_MOBILE && info[i].getSubtypeName().equals("LTE"))
                                    || (type == ConnectivityManager.TYPE_MOBILE && info[i].getSubtypeName().equals("UMTS"))) {

                                return "3g";
                            } else if (type == ConnectivityManager.TYPE_MOBILE
                                    && subType == TelephonyManager.NETWORK_TYPE_EDGE) {

                                return "3g";
                            } else if (type == ConnectivityManager.TYPE_MOBILE
                                    && subType == TelephonyManager.NETWORK_TYPE_GPRS) {

                                return "3g";
                            } else if (type == ConnectivityManager.TYPE_MOBILE) {

                                return "3g";
                            } else {
                                // Any other connected type comes back as its number, for example
                                // TYPE_ETHERNET, which is 9, gives "9".
                                return "" + type;
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {

        }

        return "not connect";

    }
}

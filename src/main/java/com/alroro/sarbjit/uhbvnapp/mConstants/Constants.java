/*
 * Static helpers for building requests to a mobile listener endpoint, plus small hex and byte
 * utilities. Requests come in three forms: ready-configured loopj clients, a blocking OkHttp GET,
 * and a blocking POST that takes a caller-supplied OkHttpClient and a form body built by
 * postSurveyData or postReadingData from a JSON string of field values. getGenerateBillParam
 * instead fills loopj RequestParams from the "Data" object of a JSON string and reformats three
 * dates through DateUtils. The hex helpers compute a two's-complement checksum, add hex numbers,
 * XOR equal-length hex strings and swap nibbles. appendLog and clearLog share one log file under
 * the public Documents directory.
 */
package com.alroro.sarbjit.uhbvnapp.mConstants;

import android.os.Environment;
import android.text.InputFilter;
import android.widget.EditText;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.alroro.sarbjit.uhbvnapp.util.DateUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class Constants {

    /**
     * The trailing question mark lets callers append query parameters directly; API_URL_POST is
     * the same endpoint without it, for form bodies.
     */
    public static final String API_URL = "https://rms.example/mobilelistener.aspx?";
    public static final String API_URL_POST = "https://rms.example/mobilelistener.aspx";
    public static final String TAG = "FIELDAPP";
    public static final String ALERT_TITLE = "Alert";
    public static final String INFO_TITLE = "Info";
    public static final String INTERNET_ERROR = "Please Turn On Internet";
    public static final String FAIL_REQ_MESSAGE = "Request Failed. Please try after sometime.";
    public static final String PARSE_ERROR_MESSAGE = "Error While Parsing Response.";
    public static final String OLD_LOCATION_TRACK_TAG = "LOCATION_TRACK";
    public static final String LOCATION_TRACK = "LOCATION_TRACK11";

    /**
     * Shared parameter and key names. Status and Response are capitalised while the other three
     * are not, and JSON key lookups are case-sensitive, so keep the spelling as is.
     */
    public interface Common {
        String method = "method";
        String userid = "userid";
        String version = "version";
        String status = "Status";
        String response = "Response";
    }

    /**
     * Returns a new asynchronous loopj client on each call, with 40-second connect and socket
     * timeouts, up to 3 retries and a 10-second pause between retries.
     */
    public static AsyncHttpClient getClient() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setConnectTimeout(40000);
        client.setTimeout(40000);
        client.setMaxRetriesAndTimeout(3, 10 * 1000);
        return client;
    }

    /**
     * Blocking counterpart of getClient with the same 40-second timeouts but only 1 retry after 5
     * seconds. A SyncHttpClient runs the request on the calling thread.
     */
    public static SyncHttpClient getSyncClient() {
        SyncHttpClient client = new SyncHttpClient();
        client.setConnectTimeout(40000);
        client.setTimeout(40000);
        client.setMaxRetriesAndTimeout(1, 5 * 1000);
        return client;
    }

    /**
     * Blocks until the whole response body has been read into a string. The HTTP status is not
     * checked, so an error page comes back like any other body. Connection failures surface as
     * IOException.
     */
    public static String GET(String url) throws IOException {
        Request request = new Request.Builder().url(url).build();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Thirty-minute connect, read and write limits let very slow transfers finish. Because a
        // new client is built on every call, no connection pool is shared between calls.
        builder.connectTimeout(30, TimeUnit.MINUTES).readTimeout(30, TimeUnit.MINUTES).writeTimeout(30, TimeUnit.MINUTES);

        OkHttpClient client = builder.build();
        return client.newCall(request).execute().body().string();
    }

    /**
     * Blocking POST through the client the caller passes in, so that client's timeouts apply. It
     * returns the body text whatever the HTTP status, and is meant to carry a body from
     * postSurveyData or postReadingData.
     */
    public static String POST(OkHttpClient client, String url, RequestBody form) throws IOException {
        Request request = new Request.Builder().url(url).post(form).build();
        return client.newCall(request).execute().body().string();
    }

    /**
     * Turns a JSON string of survey fields into a form body with method 11. Every key read below
     * must be present, or getString throws JSONException. Only the three readings are normalised:
     * an empty value is sent as "0" (ReadingKWH "" becomes "0", "123" stays "123").
     */
    public static RequestBody postSurveyData(String jsonData) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonData);
        String mdi, readingKwh, readingKvah;
        if (jsonObject.getString("ReadingKWH").equalsIgnoreCase("")) {
            readingKwh = "0";
        } else {
            readingKwh = jsonObject.getString("ReadingKWH");
        }
        if (jsonObject.getString("ReadingKVAH").equalsIgnoreCase("")) {
            readingKvah = "0";
        } else {
            readingKvah = jsonObject.getString("ReadingKVAH");
        }
        if (jsonObject.getString("MDI").equalsIgnoreCase("")) {
            mdi = "0";
        } else {
            mdi = jsonObject.getString("MDI");
        }
        // Key casing here (glassCode, phase, IsDownload, meterStandard, IsSealBroken) differs from
        // postReadingData (GlassCode, Phase, isDownload, isSealBroken), so the two bodies are not
        // interchangeable.
        return new FormBody.Builder().add("method", "11")
                .add("UserID", jsonObject.getString("UserID"))
                .add("ID", jsonObject.getString("ID"))
                .add("ReadingKWH", readingKwh)
                .add("ReadingKVAH", readingKvah)
                .add("MDI", mdi)
                .add("Lat", jsonObject.getString("Lat"))
                .add("Lng", jsonObject.getString("Lng"))
                .add("MeterStatus", jsonObject.getString("MeterStatus"))
                .add("PremisesStatus", jsonObject.getString("PremisesStatus"))
                .add("MeterNo", jsonObject.getString("MeterNo"))
                .add("Photo", jsonObject.getString("Photo"))
                .add("LocationCode", jsonObject.getString("LocationCode"))
                .add("MeterType", jsonObject.getString("MeterType"))
                .add("IsMeterOutside", jsonObject.getString("IsMeterOutside"))//IsMeterOutside
                .add("IsMeteratHeight", jsonObject.getString("IsMeteratHeight"))//IsMeteratHeight
                .add("IsCableInstalled", jsonObject.getString("IsCableInstalled"))//IsCableInstalled
                .add("ConsumerStatus", jsonObject.getString("ConsumerStatus"))//ConsumerStatus
                .add("MobileStamp", jsonObject.getString("MobileStamp"))
                .add("MeterManuf", jsonObject.getString("MeterManuf"))
                .add("glassCode", jsonObject.getString("glassCode"))
                .add("phase", jsonObject.getString("phase"))
                .add("IsDownload", jsonObject.getString("IsDownload"))
                .add("meterStandard", jsonObject.getString("meterStandard"))
                .add("IsSealBroken", jsonObject.getString("IsSealBroken"))
                .build();
    }

    /**
     * Builds the method 16 reading form. The readings are passed through unchanged, unlike
     * postSurveyData, and only MDI is normalised. Missing keys throw JSONException.
     */
    public static RequestBody postReadingData(String jsonData) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonData);
        String mdi;
        // MDI is kept only if it holds at least one digit, otherwise "0" is sent: "NA" becomes
        // "0", while "1.5" and "-" followed by a digit are kept.
        if (containsDigit(jsonObject.getString("MDI"))) {
            mdi = jsonObject.getString("MDI");
        } else {
            mdi = "0";
        }
        // With surveyData in the JSON its value is forwarded; otherwise the same fields are sent
        // with an empty surveyData, so the key is present in both branches.
        if (jsonObject.has("surveyData")) {
            return new FormBody.Builder().add("Method", "16")
                    .add("UserID", jsonObject.getString("UserID"))
                    .add("InputID", jsonObject.getString("InputID"))
                    .add("ReadingKWH", jsonObject.getString("ReadingKWH"))
                    .add("ReadingKVAH", jsonObject.getString("ReadingKVAH"))
                    .add("MDI", mdi)
                    .add("Lat", jsonObject.getString("Lat"))
                    .add("Lng", jsonObject.getString("Lng"))
                    .add("MeterStatus", jsonObject.getString("MeterStatus"))
                    .add("PremisesStatus", jsonObject.getString("PremisesStatus"))
                    .add("MeterNo", jsonObject.getString("MeterNo"))
                    .add("Photo", jsonObject.getString("Photo"))
                    .add("MeterType", jsonObject.getString("MeterType"))
                    .add("MeterMake", jsonObject.getString("MeterMake"))
                    .add("LocationCode", jsonObject.getString("LocationCode"))
                    .add("IsMeterOutside", jsonObject.getString("IsMeterOutside"))//IsMeterOutside
                    .add("IsMeteratHeight", jsonObject.getString("IsMeteratHeight"))//IsMeteratHeight
                    .add("IsCableInstalled", jsonObject.getString("IsCableInstalled"))//IsCableInstalled
                    .add("MobileStamp", jsonObject.getString("MobileStamp"))
                    .add("GlassCode", jsonObject.getString("GlassCode"))
                    .add("Phase", jsonObject.getString("Phase"))
                    .add("isDownload", jsonObject.getString("isDownload"))
                    .add("meterStandard", jsonObject.getString("meterStandard"))
                    .add("isSealBroken", jsonObject.getString("isSealBroken"))
                    .add("ConsumerID", jsonObject.getString("ConsumerID"))
                    .add("IsReadingDownloaded", jsonObject.getString("IsReadingDownloaded"))
                    .add("Flag", jsonObject.getString("Flag"))
                    .add("surveyData", jsonObject.getString("surveyData"))
                    .add("meterNoImage", jsonObject.getString("meterNoImage"))
                    .build();
        } else {
            return new FormBody.Builder().add("Method", "16")
                    .add("UserID", jsonObject.getString("UserID"))
                    .add("InputID", jsonObject.getString("InputID"))
                    .add("ReadingKWH", jsonObject.getString("ReadingKWH"))
                    .add("ReadingKVAH", jsonObject.getString("ReadingKVAH"))
                    .add("MDI", mdi)
                    .add("Lat", jsonObject.getString("Lat"))
                    .add("Lng", jsonObject.getString("Lng"))
                    .add("MeterStatus", jsonObject.getString("MeterStatus"))
                    .add("PremisesStatus", jsonObject.getString("PremisesStatus"))
                    .add("MeterNo", jsonObject.getString("MeterNo"))
                    .add("Photo", jsonObject.getString("Photo"))
                    .add("MeterType", jsonObject.getString("MeterType"))
                    .add("MeterMake", jsonObject.getString("MeterMake"))
                    .add("LocationCode", jsonObject.getString("LocationCode"))
                    .add("IsMeterOutside", jsonObject.getString("IsMeterOutside"))//IsMeterOutside
                    .add("IsMeteratHeight", jsonObject.getString("IsMeteratHeight"))//IsMeteratHeight
                    .add("IsCableInstalled", jsonObject.getString("IsCableInstalled"))//IsCableInstalled
                    .add("MobileStamp", jsonObject.getString("MobileStamp"))
                    .add("GlassCode", jsonObject.getString("GlassCode"))
                    .add("Phase", jsonObject.getString("Phase"))
                    .add("isDownload", jsonObject.getString("isDownload"))
                    .add("meterStandard", jsonObject.getString("meterStandard"))
                    .add("isSealBroken", jsonObject.getString("isSealBroken"))
                    .add("ConsumerID", jsonObject.getString("ConsumerID"))
                    .add("IsReadingDownloaded", jsonObject.getString("IsReadingDownloaded"))
                    .add("Flag", jsonObject.getString("Flag"))
                    .add("meterNoImage", jsonObject.getString("meterNoImage"))
                    .add("surveyData", "")
                    .build();
        }
    }

    /**
     * Reads the input as pairs of hex digits, one byte per pair, sums the bytes and returns the
     * two's complement of the low byte as two uppercase hex digits. Example: "01 02" gives bytes 1
     * and 2, sum 3, then (3 ^ 255) + 1 = 253, returned as "FD". Errors come back as message
     * strings, not exceptions, so callers must tell a two-character result apart from a message.
     */
    public static String calculate_checksum(String pdata) {
        String data = pdata.toUpperCase();
        // nibble alternates between 16 and 1, so the first digit of each pair is weighted as the
        // high half. After an even number of digits it is back at 16, which is what the odd-length
        // check below tests.
        int nibble = 16;
        int cx = 0;
        for (int x = 0; x < data.length(); x++) {
            // Only spaces are skipped; tabs, colons or any other separator fall into the non-hex
            // branch.
            if (data.charAt(x) == ' ')
                continue;             //skip blanks in hex data
            int hex = "0123456789ABCDEF".indexOf(data.charAt(x));
            if (hex < 0) {
                cx = -1; //entered non hex character
                break;
            }
            // cx accumulates the byte values, e.g. "1F" adds 1*16 and then 15*1, for 31.
            cx = cx + hex * nibble;//multiply nibble
            if (nibble == 16)
                nibble = 1;               // 0x+0y   16*First plus Second
            else nibble = 16;
        }
        String strx;
        // A non-hex character is reported before odd length, because the loop stops at the first
        // one.
        if (cx < 0) {
            strx = "Non-hex character entered";
        } else if (nibble == 1) {
            strx = "Odd number of characters entered. e.g. correct value = aa aa";
        } else {
            // Two's complement of the low byte. The second mask maps a zero sum (0 ^ 255 + 1 =
            // 256) back to 0, so empty or all-space input yields "00".
            cx = ((cx & 0xFF) ^ 255) + 1; //checksum is 2s complement
            cx = cx & 255;
            strx = "";
            // The high digit comes from integer division by 16 and the low digit from the
            // remainder: 253 gives 15 and 13, i.e. "F" and "D".
            Double dx = Math.floor((double) cx / 16d);
            strx = strx + "0123456789ABCDEF".charAt(dx.intValue());
            strx = strx + "0123456789ABCDEF".charAt(cx % 16);
        }
        return strx;
    }

    /**
     * Uppercases and parses three hex strings, adds them as ints and renders the sum with
     * findHexa. For example "A", "5", "1" gives 10 + 5 + 1 = 16, returned as "10". A non-hex
     * character in any operand returns the message string. An empty operand passes isHex but then
     * makes parseInt throw NumberFormatException, as does any value above 7FFFFFFF.
     */
    public static String addHex(String ptOne, String ptTwo, String ptThree) {
        ptOne = ptOne.toUpperCase();
        ptTwo = ptTwo.toUpperCase();
        ptThree = ptThree.toUpperCase();
        int iPtOne, iPtTwo, iPtThree, iSum;
        String againToHex;
        String strx = "";
        if (isHex(ptOne)) {
            iPtOne = Integer.parseInt(ptOne, 16);
        } else {
            strx = "Enter a valid Hex value";
            return strx;
        }
        if (isHex(ptTwo)) {
            iPtTwo = Integer.parseInt(ptTwo, 16);
        } else {
            strx = "Enter a valid Hex value";
            return strx;
        }
        if (isHex(ptThree)) {
            iPtThree = Integer.parseInt(ptThree, 16);
        } else {
            strx = "Enter a valid Hex value";
            return strx;
        }

        iSum = (iPtOne + iPtTwo + iPtThree);
        againToHex = findHexa(iSum);
        return againToHex;
    }

    /**
     * Two-operand form of addHex with the same checks and exceptions: "FF" and "1" give 255 + 1 =
     * 256, returned as "100".
     */
    public static String addHexTwo(String ptOne, String ptTwo) {
        ptOne = ptOne.toUpperCase();
        ptTwo = ptTwo.toUpperCase();
        int iPtOne, iPtTwo, iSum;
        String againToHex;
        String strx = "";
        if (isHex(ptOne)) {
            iPtOne = Integer.parseInt(ptOne, 16);
        } else {
            strx = "Enter a valid Hex value";
            return strx;
        }
        if (isHex(ptTwo)) {
            iPtTwo = Integer.parseInt(ptTwo, 16);
        } else {
            strx = "Enter a valid Hex value";
            return strx;
        }

        iSum = (iPtOne + iPtTwo);
        againToHex = findHexa(iSum);
        return againToHex;
    }

    /**
     * True when every character is a hex digit in either case. An empty string counts as hex
     * because the loop never runs.
     */
    private static boolean isHex(String data) {
        data = data.toUpperCase();
        for (int x = 0; x < data.length(); x++) {
            int hex = "0123456789ABCDEF".indexOf(data.charAt(x));
            if (hex < 0)
                return false;
        }
        return true;
    }

    /**
     * Renders a positive int as uppercase hex without leading zeros by taking remainders from the
     * right. For example 171 gives remainder 11, i.e. 'B', then 10, i.e. 'A', so the result is
     * "AB". When sum is 0 the loop never runs and "0" is returned.
     */
    private static String findHexa(int sum) {
        // Indexed as 15 - remainder, so remainder 15 maps to 'F' and remainder 10 maps to 'A'.
        char hex[] = {'F', 'E', 'D', 'C', 'B', 'A'};
        String hexOutput = "";

        while (sum > 0) {
            int remainder = sum % 16;
            if (remainder > 9) {
                hexOutput = hex[15 - remainder] + hexOutput;
                sum = sum / 16;
            } else {
                hexOutput = remainder + hexOutput;
                sum = sum / 16;
            }
        }
        return hexOutput.isEmpty() ? "0" : hexOutput;
    }

    /**
     * XORs two hex strings digit by digit and returns uppercase hex as long as a. For example "A5"
     * XOR "0F" gives A^0 = A and 5^F = A, i.e. "AA". b must be at least as long as a, or charAt
     * throws. Any non-hex digit throws IllegalArgumentException from fromHex.
     */
    public static String xorHex(String a, String b) {
        char[] chars = new char[a.length()];
        for (int i = 0; i < chars.length; i++) {
            chars[i] = toHex(fromHex(a.charAt(i)) ^ fromHex(b.charAt(i)));
        }
        return new String(chars);
    }

    /**
     * Value of one hex digit in either case; any other character throws.
     */
    private static int fromHex(char c) {
        if (c >= '0' && c <= '9') {
            return c - '0';
        }
        if (c >= 'A' && c <= 'F') {
            return c - 'A' + 10;
        }
        if (c >= 'a' && c <= 'f') {
            return c - 'a' + 10;
        }
        throw new IllegalArgumentException();
    }

    /**
     * Inverse of fromHex for 0 to 15, always uppercase.
     */
    private static char toHex(int nybble) {
        if (nybble < 0 || nybble > 15) {
            throw new IllegalArgumentException();
        }
        return "0123456789ABCDEF".charAt(nybble);
    }

    /**
     * Swaps the high and low nibble of each byte and appends it as two lowercase hex digits plus a
     * space, so a non-empty result ends with a space and an empty array gives "". For example 0x12
     * becomes "21 ".
     */
    public static String nibbleSwap(byte[] data) {
        String abc = "";
        for (byte b : data)
            abc = abc + String.format("%02x ", (byte) ((b << 4) & 0xF0 | (b >>> 4) & 0xF));
        return abc;
    }

    /**
     * Rounds the float's decimal string rather than its exact binary value, so 2.675f at 2 places
     * rounds HALF_UP to 2.68 instead of the 2.67 the binary value would give. The result is
     * converted back to float.
     */
    public static float round(float paramFloat, int paramInt) {
        return (new BigDecimal(Float.toString(paramFloat))).setScale(paramInt, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * Expects a JSON string whose "Data" object holds every key read below; a missing key throws
     * JSONException. Values are copied as strings, mostly under the same names, but METHOD is sent
     * as Method and LNG keeps its upper case, unlike Lng in the form builders.
     */
    public static RequestParams getGenerateBillParam(String param) throws JSONException {
        JSONObject jsonObject = new JSONObject(param);
        JSONObject jsonObject2 = jsonObject.getJSONObject("Data");
        RequestParams postData = new RequestParams();
        postData.put("Method", jsonObject2.getString("METHOD"));
        postData.put("MeterBlankID", jsonObject2.getString("MeterBlankID"));
        postData.put("UserID", jsonObject2.getString("UserID"));
        postData.put("ReadingKWH", jsonObject2.getString("ReadingKWH"));
        postData.put("ReadingKVAH", jsonObject2.getString("ReadingKVAH"));
        postData.put("MDI", jsonObject2.getString("MDI"));
        postData.put("MeterStatus", jsonObject2.getString("MeterStatus"));
        postData.put("MeterMake", jsonObject2.getString("MeterMake"));
        postData.put("MeterNo", jsonObject2.getString("MeterNo"));
        postData.put("MeterType", jsonObject2.getString("MeterType"));
        postData.put("Lat", jsonObject2.getString("Lat"));
        postData.put("LNG", jsonObject2.getString("LNG"));
        postData.put("Photo", jsonObject2.getString("Photo"));
        postData.put("PremisesStatus", jsonObject2.getString("PremisesStatus"));
        postData.put("LocationCode", jsonObject2.getString("LocationCode"));
        postData.put("IsMeterOutside", jsonObject2.getString("IsMeterOutside"));
        postData.put("IsMeteratHeight", jsonObject2.getString("IsMeteratHeight"));
        postData.put("IsCableInstalled", jsonObject2.getString("IsCableInstalled"));
        postData.put("MobileStamp", jsonObject2.getString("MobileStamp"));
        postData.put("GlassCode", jsonObject2.getString("GlassCode"));
        postData.put("Phase", jsonObject2.getString("Phase"));
        postData.put("IsDownload", jsonObject2.getString("IsDownload"));
        postData.put("MeterStandard", jsonObject2.getString("MeterStandard"));
        postData.put("IsSealBroken", jsonObject2.getString("IsSealBroken"));
        postData.put("Flag", jsonObject2.getString("Flag"));
        postData.put("IsReadingDownloaded", jsonObject2.getString("IsReadingDownloaded"));
        postData.put("AccountNo", jsonObject2.getString("AccountNo"));
        // The three date fields (CurrentReadingDate, DueDate, BillDate) are reformatted through
        // DateUtils.changeDateFromat3 before sending; the other fields go out as received.
        postData.put("CurrentReadingDate", DateUtils.changeDateFromat3(jsonObject2.getString("CurrentReadingDate")));
        postData.put("BillPeriod", jsonObject2.getString("BillPeriod"));
        postData.put("TotalConsumptionKWH", jsonObject2.getString("TotalConsumptionKWH"));
        postData.put("TotalConsumptionKVAH", jsonObject2.getString("TotalConsumptionKVAH"));
        postData.put("TotalConsumption", jsonObject2.getString("TotalConsumption"));
        postData.put("ReadRemarks", jsonObject2.getString("ReadRemarks"));
        postData.put("BillBasis", jsonObject2.getString("BillBasis"));
        postData.put("CurrentFC", jsonObject2.getString("CurrentFC"));
        postData.put("CurrentEC", jsonObject2.getString("CurrentEC"));
        postData.put("CurrentFSA", jsonObject2.getString("CurrentFSA"));
        postData.put("CurrentMMC", jsonObject2.getString("CurrentMMC"));
        postData.put("ExcessDP", jsonObject2.getString("ExcessDP"));
        postData.put("CurrentED", jsonObject2.getString("CurrentED"));
        postData.put("CurrentMTax", jsonObject2.getString("CurrentMTax"));
        postData.put("CurrentSR", jsonObject2.getString("CurrentSR"));
        postData.put("ReconnectedMMC", jsonObject2.getString("ReconnectedMMC"));
        postData.put("CurrentMeterRent", jsonObject2.getString("CurrentMeterRent"));
        postData.put("CurrentServiceRent", jsonObject2.getString("CurrentServiceRent"));
        postData.put("CurrentBill", jsonObject2.getString("CurrentBill"));
        postData.put("ArrearAmount", jsonObject2.getString("ArrearAmount"));
        postData.put("SundryAmount", jsonObject2.getString("SundryAmount"));
        postData.put("ProvisionalAmount", jsonObject2.getString("ProvisionalAmount"));
        postData.put("OtherCharges", jsonObject2.getString("OtherCharges"));
        postData.put("NetAmount", jsonObject2.getString("NetAmount"));
        postData.put("CurrentLPS", jsonObject2.getString("CurrentLPS"));
        postData.put("GrossAmount", jsonObject2.getString("GrossAmount"));
        postData.put("DueDate", DateUtils.changeDateFromat3(jsonObject2.getString("DueDate")));
        postData.put("RoundCF", jsonObject2.getString("RoundCF"));
        postData.put("BillDate", DateUtils.changeDateFromat3(jsonObject2.getString("BillDate")));
        postData.put("CurrentSubsidy", jsonObject2.getString("CurrentSubsidy"));
        postData.put("IsHighConsumption", jsonObject2.getString("IsHighConsumption"));
        postData.put("meterNoImage", jsonObject2.getString("meterNoImage"));
        return postData;
    }

    /**
     * Appends a timestamped entry and a separator line to logMrbd.txt in a Mrbd folder under the
     * public Documents directory, creating the folder and the file when they are absent.
     * IOExceptions are printed rather than rethrown, so a failed write loses the entry silently.
     */
    public static void appendLog(String text) {
//BufferedWriter for performance, true to set append to file flag
        File details = null;
        File downloadFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        try {
            // mkdir returns false instead of throwing when the folder already exists, so repeated
            // calls do no harm.
            downloadFolder.mkdir();
        } catch (Exception ec) {
            ec.printStackTrace();
        }
        File myDir = new File(downloadFolder, "Mrbd");
        try {
            myDir.mkdir();
            details = new File(myDir, "logMrbd.txt");
            if (!details.exists()) {
                details.createNewFile();
            }
        } catch (Exception ec) {
            ec.printStackTrace();
        }
        // Each entry starts with the current time formatted by DateUtils, followed by " ---- " and
        // then the text.
        String time = DateUtils.convertLongDateTimeDDMMYYToString(System.currentTimeMillis()) + " ---- ";
        text = time + text;
        // The true argument opens FileWriter in append mode. Try-with-resources already closes the
        // writer, so the explicit close below only repeats a close, which does nothing.
        try (BufferedWriter buf = new BufferedWriter(new FileWriter(details, true))) {
            buf.append(text);
            buf.newLine();
            // The "\n" before the dashes, after newLine, leaves a blank line between the entry and
            // its separator.
            buf.append("\n" + "----------------------------------------------");
            buf.newLine();
            buf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the log file appendLog writes to. Opening a FileWriter with append false truncates
     * the file, or creates it, before anything is written, so opening and closing is enough.
     */
    public static void clearLog() {
        File details = null;
        File downloadFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        try {
            downloadFolder.mkdir();
        } catch (Exception ec) {
            ec.printStackTrace();
        }
        File myDir = new File(downloadFolder, "Mrbd");
        try {
            myDir.mkdir();
            details = new File(myDir, "logMrbd.txt");
            FileWriter fw = new FileWriter(details, false);
            PrintWriter pw = new PrintWriter(fw, false);
            pw.flush();
            pw.close();
            fw.close();
        } catch (Exception ec) {
            ec.printStackTrace();
        }
    }

    /**
     * Returns true as soon as one character passes Character.isDigit, which also accepts non-ASCII
     * digits; null or empty input gives false. For example "NA1" gives true and "--" gives false.
     */
    public static boolean containsDigit(String s) {
        boolean containsDigit = false;
        if (s != null && !s.isEmpty()) {
            for (char c : s.toCharArray()) {
                containsDigit = Character.isDigit(c);
                if (containsDigit) {
                    break;
                }
            }
        }
        return containsDigit;
    }

    /**
     * Replaces every existing input filter on the EditText with a single length limit, so any
     * filter set earlier is dropped.
     */
    public static void setEditTextMaxLength(int length, EditText editText) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }
}

/*
 * The server stand-in's lists, navigation and reports, each computed from what it holds: the consumers (table
 * consumers) and billing records (billing_records), and what the app uploaded: readings with their photos (method
 * 16, table readings), probe-failure reports (23, exceptions), bills (32/46, bills) and delivered bills (18,
 * deliveries). A consumer is pending for reading until a reading of it is stored, a billing record pending for
 * billing until its bill is stored. A consumer's location is its Lat/Lng, else where the app last recorded being at
 * it (a delivery, a reading). Reports and photo checks cover the users of the requesting user's division.
 * 19 a consumer's location to navigate to; 20 the bills still to deliver (consumers whose InputID has no delivery);
 * 30 the pending readings per sub-division (OfficeCode) and bill cycle, 36 the pending consumers of one of them
 * (ConsumerActivity); 52 / 54 the consumers pending for reading / billing per book (a consumer's BinderCode, a billing
 * record's LedgerCode), 53 / 55 those of one book with their locations; 24 the meter readers' reading status, 25 the
 * binder report (readings per office and bill cycle by meter status), 26 the exception report (per meter reader;
 * Defective counts the meters read as burnt, faulty or dead stop and those the probe failed on); 34 the readings
 * taken with their meter photos (CheckImageActivity), 35 the meter-number photos (CheckMeterActivity); the photos
 * themselves under /photos/ (server.onPath). The app's code names no number for ConsumerActivity,
 * CheckImageActivity and CheckMeterActivity: 36, 34 and 35 are this stand-in's numbers for them.
 */
package stub;

import static stub.StubServer.listOrNone;
import static stub.StubServer.row;
import static stub.Store.text;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ListMethods {

    /** Where the photos are served: PHOTOS + "readings/<ReadingID>.jpg" (the meter), "<table>/<id>/meterno.jpg". */
    private static final String PHOTOS = "/photos/";

    /** The tables that keep meter-number photos (meterNoImage): table, its id field, and IsOnBilling. */
    private static final String[][] METER_NO_PHOTOS = {{"readings", "ReadingID", "0"}, {"bills", "BillNo", "1"}};

    private ListMethods() {
    }

    static void register(StubServer server) {
        Store store = server.store;

        server.on("19", req -> {
            String account = req.get("accountno").trim();
            String contract = req.get("contractno").trim();
            String meter = req.get("meterno").trim();
            String mobile = req.get("mobileno").trim();
            if (account.isEmpty() && contract.isEmpty() && meter.isEmpty() && mobile.isEmpty()) {
                return List.of(row("0", "Please enter Account No, Contract No, Meter No or Mobile No."));
            }
            for (Map<String, Object> c : consumers(store, req.get("userid"))) {
                if ((account.isEmpty() || text(c, "AccountNo").equalsIgnoreCase(account))
                        && (contract.isEmpty() || text(c, "ContractNo").equals(contract))
                        && (meter.isEmpty() || text(c, "MeterNo").equalsIgnoreCase(meter))
                        && (mobile.isEmpty() || text(c, "MobileNo").equals(mobile))) {
                    String[] at = location(store, c);
                    if (at == null) {
                        return List.of(row("0", "The location of " + text(c, "ConsumerName") + " (Account No. "
                                + text(c, "AccountNo") + ") is not known yet."));
                    }
                    return List.of(row("1", "Success", "AccountNo", text(c, "AccountNo"),
                            "ConsumerName", text(c, "ConsumerName"), "Lat", at[0], "Lng", at[1]));
                }
            }
            return List.of(row("0", "No consumer found. Please cross check the details."));
        });

        server.on("20", req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> c : consumers(store, req.get("userid"))) {
                String input = text(c, "InputID");
                if (!input.isEmpty() && !input.equals("0") && store.find("deliveries", "InputID", input) == null) {
                    rows.add(Store.pick(c, "MeterNo", "AccountNo", "Address", "ConsumerName", "ContractNo", "InputID"));
                }
            }
            return listOrNone(rows, "No bill is pending for distribution.");
        });

        server.on("30", req -> {
            Map<String, int[]> counts = new LinkedHashMap<>();
            for (Map<String, Object> c : consumers(store, req.get("userid"))) {
                int[] n = counts.computeIfAbsent(text(c, "OfficeCode") + "\n" + text(c, "BillCycle"), k -> new int[2]);
                n[0]++;
                if (!read(store, c)) {
                    n[1]++;
                }
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map.Entry<String, int[]> e : counts.entrySet()) {
                String[] key = e.getKey().split("\n", -1);
                rows.add(row("1", "Success", "SdCode", key[0], "BillCycle", key[1],
                        "TotalConsumer", e.getValue()[0], "Pending", e.getValue()[1]));
            }
            return listOrNone(rows, "No consumer is assigned to you.");
        });

        server.on("36", req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> c : consumers(store, req.get("userid"))) {
                if (text(c, "OfficeCode").equalsIgnoreCase(req.get("sdcode"))
                        && text(c, "BillCycle").equals(req.get("billcycle")) && !read(store, c)) {
                    rows.add(Store.pick(c, "AccountNo", "ContractNo", "ConsumerName", "Address"));
                }
            }
            return listOrNone(rows, "No consumer is pending in Sub Division " + req.get("sdcode")
                    + ", Bill Cycle " + req.get("billcycle") + ".");
        });

        server.on("52", req -> books(toRead(store, req.get("userid")), "BinderCode", "reading."));
        server.on("53", req -> book(store, toRead(store, req.get("userid")), "BinderCode", req.get("bookno"),
                "reading."));
        server.on("54", req -> books(toBill(store, req.get("userid")), "LedgerCode", "billing."));
        server.on("55", req -> book(store, toBill(store, req.get("userid")), "LedgerCode", req.get("bookno"),
                "billing."));

        server.on("24", req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> reader : team(store, req.get("userid"))) {
                String id = text(reader, "UserID");
                List<Map<String, Object>> own = consumers(store, id);
                List<Map<String, Object>> taken = store.where("readings", r -> text(r, "UserID").equals(id));
                if (own.isEmpty() && taken.isEmpty()) {
                    continue;
                }
                int downloadable = 0;
                for (Map<String, Object> c : own) {
                    downloadable += text(c, "IsDownload").equals("1") ? 1 : 0;
                }
                int downloaded = 0;
                String first = "";
                for (Map<String, Object> r : taken) {
                    downloaded += text(r, "IsReadingDownloaded").equals("1") ? 1 : 0;
                    String at = iso(text(r, "ReceivedOn"));
                    first = first.isEmpty() || at.compareTo(first) < 0 ? at : first;
                }
                rows.add(row("1", "Success", "Name", text(reader, "Name"), "MobileNo", text(reader, "MobileNo"),
                        "FirstReading", first, "Target", own.size(), "ReadingTaken", taken.size(),
                        "TargetDiff", own.size() - taken.size(), "TotalDownloadable", downloadable,
                        "TotalDownloaded", downloaded, "DownloadDiff", downloadable - downloaded));
            }
            return listOrNone(rows, "No meter reader has consumers to read.");
        });

        server.on("25", req -> {
            Map<String, int[]> counts = new LinkedHashMap<>();
            for (Map<String, Object> reader : team(store, req.get("userid"))) {
                for (Map<String, Object> c : consumers(store, text(reader, "UserID"))) {
                    int[] n = counts.computeIfAbsent(text(c, "OfficeCode") + "\n" + text(c, "BillCycle"),
                            k -> new int[5]);
                    n[0]++;
                    for (Map<String, Object> r : of(store, "readings", c)) {
                        int k = kind(text(r, "MeterStatus"));
                        n[k] += k > 0 ? 1 : 0;
                    }
                }
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map.Entry<String, int[]> e : counts.entrySet()) {
                String[] key = e.getKey().split("\n", -1);
                int[] n = e.getValue();
                rows.add(row("1", "Success", "OfficeCode", key[0], "BillCycle", key[1], "TotalConsumer", n[0],
                        "OK", n[1], "PlandANT", n[2], "Defective", n[3], "RNT", n[4]));
            }
            return listOrNone(rows, "No consumer is assigned to your division.");
        });

        server.on("26", req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> reader : team(store, req.get("userid"))) {
                String id = text(reader, "UserID");
                List<Map<String, Object>> taken = store.where("readings", r -> text(r, "UserID").equals(id));
                List<Map<String, Object>> failed = store.where("exceptions", x -> text(x, "UserID").equals(id));
                if (taken.isEmpty() && failed.isEmpty()) {
                    continue;
                }
                int[] n = new int[5];
                Set<String> defective = new HashSet<>();
                for (Map<String, Object> r : taken) {
                    int k = kind(text(r, "MeterStatus"));
                    if (k == 3) {
                        defective.add(text(r, "AccountNo").toUpperCase());
                    }
                    n[k]++;
                }
                for (Map<String, Object> x : failed) {
                    defective.add(text(x, "AccountNo").toUpperCase());
                }
                rows.add(row("1", "Success", "Name", text(reader, "Name"), "MobileNo", text(reader, "MobileNo"),
                        "TotalBilled", taken.size(), "OK", n[1], "PlandANT", n[2], "Defective", defective.size(),
                        "RNT", n[4]));
            }
            return listOrNone(rows, "No reading or exception has been reported in your division.");
        });

        server.on("34", req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> r : teamRows(store, "readings", req.get("userid"))) {
                if (photo(text(r, "Photo")) == null) {
                    continue;
                }
                Map<String, Object> c = consumer(store, r);
                rows.add(row("1", "Success", "AccountNo", text(c, "AccountNo"), "ContractNo", text(c, "ContractNo"),
                        "ConsumerName", text(c, "ConsumerName"), "Address", text(c, "Address"),
                        "MeterNo", text(r, "MeterNo").isEmpty() ? text(c, "MeterNo") : text(r, "MeterNo"),
                        "PreviousReadingKWH", text(c, "PreviousReadingKWH"), "ReadingKWH", text(r, "ReadingKWH"),
                        "MeterStatus", text(r, "MeterStatus"),
                        "MeterImagePath", "http://" + req.host + PHOTOS + "readings/" + text(r, "ReadingID") + ".jpg"));
            }
            return listOrNone(rows, "No reading with a meter photo has been taken.");
        });

        server.on("35", req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String[] kind : METER_NO_PHOTOS) {
                for (Map<String, Object> r : teamRows(store, kind[0], req.get("userid"))) {
                    if (photo(text(r, "meterNoImage")) != null) {
                        rows.add(row("1", "Success", "ID", text(r, kind[1]), "MeterNo", text(r, "MeterNo"),
                                "MeterNoImage", "http://" + req.host + PHOTOS + kind[0] + "/" + text(r, kind[1])
                                        + "/meterno.jpg", "IsOnBilling", kind[2]));
                    }
                }
            }
            return listOrNone(rows, "No meter number photo has been taken.");
        });

        server.onPath(PHOTOS, req -> {
            String[] part = req.path.substring(PHOTOS.length()).replaceAll("\\.jpg$", "").split("/");
            synchronized (store) {
                if (part.length == 2 && part[0].equals("readings")) {
                    Map<String, Object> r = store.find("readings", "ReadingID", part[1]);
                    return r == null ? null : photo(text(r, "Photo"));
                }
                for (String[] kind : METER_NO_PHOTOS) {
                    if (part.length == 3 && part[0].equals(kind[0]) && part[2].equals("meterno")) {
                        Map<String, Object> r = store.find(kind[0], kind[1], part[1]);
                        return r == null ? null : photo(text(r, "meterNoImage"));
                    }
                }
            }
            return null;
        });
    }

    /** The users of the requesting user's division (the requesting user among them). */
    private static List<Map<String, Object>> team(Store store, String user) {
        Map<String, Object> me = store.find("users", "UserID", user);
        String division = me == null ? "" : text(me, "DivisionCode");
        return store.where("users", u -> me != null && text(u, "DivisionCode").equalsIgnoreCase(division));
    }

    /** The rows of a table uploaded by the users of the requesting user's division. */
    private static List<Map<String, Object>> teamRows(Store store, String table, String user) {
        Set<String> ids = new HashSet<>();
        for (Map<String, Object> u : team(store, user)) {
            ids.add(text(u, "UserID"));
        }
        return store.where(table, r -> ids.contains(text(r, "UserID")));
    }

    /** The consumer a reading or bill is of (an empty row when it is not known). */
    private static Map<String, Object> consumer(Store store, Map<String, Object> r) {
        for (Map<String, Object> c : store.table("consumers")) {
            if (!text(c, "ConsumerID").isEmpty() && text(c, "ConsumerID").equals(text(r, "ConsumerID"))) {
                return c;
            }
        }
        Map<String, Object> c = store.find("consumers", "AccountNo", text(r, "AccountNo"));
        return c == null ? new LinkedHashMap<>() : c;
    }

    /**
     * The report column a meter status counts in: 1 OK, 2 premises locked or address not traced (PL, ANT),
     * 3 defective meter (burnt, faulty, dead stop: MB, MF, MDS), 4 reading not traceable (RNT), 0 none of these.
     */
    private static int kind(String status) {
        switch (status.toUpperCase()) {
            case "OK":
                return 1;
            case "PL":
            case "ANT":
                return 2;
            case "MB":
            case "MF":
            case "MDS":
                return 3;
            case "RNT":
                return 4;
            default:
                return 0;
        }
    }

    /** A photo the app sent as Base64 text, or null when there is none. */
    private static byte[] photo(String base64) {
        if (base64.trim().isEmpty()) {
            return null;
        }
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(base64.trim());
            return bytes.length == 0 ? null : bytes;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** A stored "dd/MM/yyyy HH:mm:ss" time as the app's reports give it, "yyyy-MM-ddTHH:mm:ss". */
    private static String iso(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                    .format(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(time));
        } catch (ParseException e) {
            return time;
        }
    }

    /** The consumers assigned to the user. */
    private static List<Map<String, Object>> consumers(Store store, String user) {
        return store.where("consumers", c -> text(c, "UserID").equals(user));
    }

    /** True when a reading of the consumer is stored. */
    private static boolean read(Store store, Map<String, Object> consumer) {
        return !of(store, "readings", consumer).isEmpty();
    }

    /** The rows of a table about the consumer (by ConsumerID, else by InputID, else by AccountNo). */
    private static List<Map<String, Object>> of(Store store, String table, Map<String, Object> consumer) {
        String id = text(consumer, "ConsumerID");
        String input = text(consumer, "InputID");
        String account = text(consumer, "AccountNo");
        return store.where(table, r -> !text(r, "ConsumerID").isEmpty() ? text(r, "ConsumerID").equals(id)
                : !text(r, "InputID").isEmpty() && !input.equals("0") ? text(r, "InputID").equals(input)
                : text(r, "AccountNo").equalsIgnoreCase(account));
    }

    /** The consumer's Lat/Lng, else the newest place the app recorded at it, or null when none is known. */
    private static String[] location(Store store, Map<String, Object> consumer) {
        String[] at = null;
        if (known(consumer)) {
            return new String[]{text(consumer, "Lat"), text(consumer, "Lng")};
        }
        for (String table : new String[]{"deliveries", "readings"}) {
            for (Map<String, Object> r : of(store, table, consumer)) {
                if (known(r)) {
                    at = new String[]{text(r, "Lat"), text(r, "Lng")};
                }
            }
            if (at != null) {
                return at;
            }
        }
        return null;
    }

    private static boolean known(Map<String, Object> r) {
        try {
            return Double.parseDouble(text(r, "Lat")) != 0 || Double.parseDouble(text(r, "Lng")) != 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** The user's consumers not read yet. */
    private static List<Map<String, Object>> toRead(Store store, String user) {
        List<Map<String, Object>> pending = consumers(store, user);
        pending.removeIf(c -> read(store, c));
        return pending;
    }

    /** The user's billing records not billed yet. */
    private static List<Map<String, Object>> toBill(Store store, String user) {
        return store.where("billing_records", r -> text(r, "UserID").equals(user)
                && store.find("bills", "MeterBlankID", text(r, "MeterBlankID")) == null);
    }

    /** Per book, the number of pending rows, with the total pending. */
    private static List<Map<String, Object>> books(List<Map<String, Object>> pending, String bookField, String what) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Map<String, Object> p : pending) {
            counts.merge(text(p, bookField), 1, Integer::sum);
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            rows.add(row("1", "Success", "BillCycle", e.getKey(), "Pending", e.getValue(),
                    "TotalPending", pending.size()));
        }
        return listOrNone(rows, "No consumer is pending for " + what);
    }

    /** The pending rows of one book, with their locations. */
    private static List<Map<String, Object>> book(Store store, List<Map<String, Object>> pending, String bookField,
                                                  String book, String what) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> p : pending) {
            if (text(p, bookField).equalsIgnoreCase(book)) {
                String[] at = location(store, p);
                rows.add(row("1", "Success", "AccountID", text(p, "AccountNo"), "Name", text(p, "ConsumerName"),
                        "BillCycle", text(p, bookField), "Address1", text(p, "Address"),
                        "Lat", at == null ? "" : at[0], "Lng", at == null ? "" : at[1]));
            }
        }
        return listOrNone(rows, "No consumer of book " + book + " is pending for " + what);
    }
}

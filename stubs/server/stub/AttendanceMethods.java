/*
 * The server stand-in's attendance and leave (the attendance hosts): 56 the server's date and time (Status "9" for
 * an app older than settings' CurrentVersionCode), 57 mark attendance with its geotagged photo, 58 the user's
 * attendance between two dates, 59 the user's leaves between two dates, 60 apply for leave, and 11 on
 * attendance.example / attendance-server.example the user's report (first and last mark of each day) between two
 * dates; method 11 on other hosts is the reading survey upload. The app sends dates as MM/dd/yyyy; tables
 * attendance and leaves keep them, and the answers give them, as dd/MM/yyyy.
 */
package stub;

import static stub.StubServer.listOrNone;
import static stub.StubServer.row;
import static stub.Store.text;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class AttendanceMethods {

    private static final String SENT = "MM/dd/yyyy";
    private static final String KEPT = "dd/MM/yyyy";

    private AttendanceMethods() {
    }

    static void register(StubServer server) {
        Store store = server.store;

        server.on("56", req -> {
            String current = text(store.table("settings").get(0), "CurrentVersionCode");
            if (number(req.get("versionCode")) < number(current)) {
                return List.of(row("9", "A new version of the app is available. Please update."));
            }
            Date now = new Date();
            return List.of(row("1", "Success", "Date", new SimpleDateFormat(KEPT).format(now),
                    "Time", new SimpleDateFormat("HH:mm").format(now)));
        });

        server.on("57", req -> {
            if (store.find("users", "UserID", req.get("userid")) == null) {
                return List.of(row("0", "User not found."));
            }
            Date day = parse(req.get("date"), SENT);
            if (day == null || !req.get("time").matches("\\d{1,2}:\\d{2}(:\\d{2})?")) {
                return List.of(row("0", "Invalid date or time."));
            }
            byte[] photo = decode(req.get("photo"));
            if (photo == null || photo.length == 0) {
                return List.of(row("0", "Photo is required to mark attendance."));
            }
            Map<String, Object> mark = new LinkedHashMap<>();
            mark.put("AID", store.newId());
            mark.put("UserID", req.get("userid"));
            mark.put("Date", new SimpleDateFormat(KEPT).format(day));
            mark.put("Time", req.get("time"));
            mark.put("Lat", req.get("lat"));
            mark.put("Lng", req.get("lng"));
            mark.put("Photo", req.get("photo").replaceAll("\\s", ""));
            store.add("attendance", mark);
            return List.of(row("1", "Attendance Marked Successfully.", "AID", mark.get("AID")));
        });

        server.on("58", req -> {
            Date from = parse(req.get("fromdate"), SENT);
            Date to = parse(req.get("todate"), SENT);
            if (from == null || to == null) {
                return List.of(row("0", "Invalid date range."));
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> mark : marks(store, req.get("userid"), from, to)) {
                rows.add(Store.pick(mark, "Date", "Time", "Lat", "Lng"));
            }
            return listOrNone(rows, "No Attendance Found.");
        });

        server.on("59", req -> {
            Date from = parse(req.get("fromdate"), SENT);
            Date to = parse(req.get("todate"), SENT);
            if (from == null || to == null) {
                return List.of(row("0", "Invalid date range."));
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> leave : store.table("leaves")) {
                Date first = parse(text(leave, "FromDate"), KEPT);
                Date last = parse(text(leave, "ToDate"), KEPT);
                if (text(leave, "UserID").equals(req.get("userid")) && first != null && last != null
                        && !first.after(to) && !last.before(from)) {
                    rows.add(Store.pick(leave, "FromDate", "ToDate", "Reason"));
                }
            }
            rows.sort(Comparator.comparing(r -> parse(text(r, "FromDate"), KEPT)));
            return listOrNone(rows, "No Leave Found.");
        });

        server.on("60", req -> {
            if (store.find("users", "UserID", req.get("userid")) == null) {
                return List.of(row("0", "User not found."));
            }
            Date from = parse(req.get("fromdate"), SENT);
            Date to = parse(req.get("todate"), SENT);
            if (from == null || to == null || from.after(to)) {
                return List.of(row("0", "Invalid leave dates."));
            }
            if (req.get("reason").trim().isEmpty()) {
                return List.of(row("0", "Reason is required."));
            }
            Map<String, Object> leave = new LinkedHashMap<>();
            leave.put("LeaveID", store.newId());
            leave.put("UserID", req.get("userid"));
            leave.put("FromDate", new SimpleDateFormat(KEPT).format(from));
            leave.put("ToDate", new SimpleDateFormat(KEPT).format(to));
            leave.put("Reason", req.get("reason").trim());
            leave.put("AppliedOn", new SimpleDateFormat(KEPT).format(new Date()));
            store.add("leaves", leave);
            return List.of(row("1", "Leave Applied Successfully. Leave No. " + leave.get("LeaveID") + "."));
        });

        server.on("11", req -> {
            if (!req.host.equals("attendance.example") && !req.host.equals("attendance-server.example")) {
                return null;
            }
            Date from = parse(req.get("fromdate"), SENT);
            Date to = parse(req.get("todate"), SENT);
            if (from == null || to == null) {
                return List.of(row("0", "Invalid date range."));
            }
            // marks come sorted by day and time: the first of a day is its in time, the last its out time
            Map<Date, List<Map<String, Object>>> days = new TreeMap<>();
            for (Map<String, Object> mark : marks(store, req.get("userid"), from, to)) {
                days.computeIfAbsent(parse(text(mark, "Date"), KEPT), k -> new ArrayList<>()).add(mark);
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (List<Map<String, Object>> day : days.values()) {
                Map<String, Object> report = new LinkedHashMap<>();
                report.put("Date", text(day.get(0), "Date"));
                report.put("InTime", text(day.get(0), "Time"));
                report.put("OutTime", text(day.get(day.size() - 1), "Time"));
                rows.add(report);
            }
            return listOrNone(rows, "No Record Found.");
        });
    }

    /** The user's attendance marks with dates from..to (both included), by day and time. */
    private static List<Map<String, Object>> marks(Store store, String userId, Date from, Date to) {
        List<Map<String, Object>> marks = store.where("attendance", mark -> {
            Date day = parse(text(mark, "Date"), KEPT);
            return text(mark, "UserID").equals(userId) && day != null && !day.before(from) && !day.after(to);
        });
        marks.sort(Comparator.<Map<String, Object>, Date>comparing(m -> parse(text(m, "Date"), KEPT))
                .thenComparing(m -> clock(text(m, "Time"))));
        return marks;
    }

    /** A time as HH:mm:ss, so that times sort as text. */
    private static String clock(String time) {
        String[] parts = (time + ":00:00").split(":");
        return String.format("%02d:%s:%s", number(parts[0]), parts[1], parts[2]);
    }

    private static Date parse(String date, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        try {
            return format.parse(date.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    private static byte[] decode(String base64) {
        try {
            return Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}

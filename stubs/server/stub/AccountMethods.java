/*
 * The server stand-in's account methods: 0 login, 48 registration, 49 find an employee for a change of handset,
 * 50 bind the employee to the new mobile and handset, 29 profile update.
 */
package stub;

import static stub.StubServer.row;
import static stub.Store.text;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AccountMethods {

    private AccountMethods() {
    }

    /**
     * Each handler is keyed by its method number and answers with a one-row list whose first value
     * is a status: "1" success, "0" failure, and in login also "2" and "9".
     */
    static void register(StubServer server) {
        Store store = server.store;

        server.on("0", req -> {
            // The version check runs before the credentials, so an outdated app gets "9" even with
            // a wrong password. The current version is read from the first settings row, so an
            // empty settings table makes get(0) throw.
            String current = text(store.table("settings").get(0), "CurrentVersion");
            if (olderThan(req.get("version"), current)) {
                return List.of(row("9", "A new version (" + current + ") of the app is available. Please update."));
            }
            Map<String, Object> user = store.find("users", "MobileNo", req.get("mobileno"));
            // An unknown mobile number and a wrong password give the same "0" answer.
            if (user == null || !text(user, "Password").equals(req.get("password"))) {
                return List.of(row("0", "Invalid Mobile No. or Password."));
            }
            String handset = text(user, "IMEI");
            // An empty IMEI lets any handset log in; login never stores the IMEI, only method 50
            // does.
            if (!handset.isEmpty() && !handset.equals(req.get("imeino"))) {
                return List.of(row("2", "This user is registered on another handset. Please use Change Handset."));
            }
            // Each successful login overwrites the stored DeviceToken with the request's deviceId.
            user.put("DeviceToken", req.get("deviceId"));
            return List.of(row("1", "Login Successful", "UserID", text(user, "UserID"),
                    "DivisionCode", text(user, "DivisionCode"), "Date", today(), "UserType", text(user, "UserType"),
                    "ISUpdated", text(user, "ISUpdated")));
        });

        server.on("48", req -> {
            if (req.get("mobileno").isEmpty() || req.get("name").isEmpty()) {
                return List.of(row("0", "Name and Mobile No. are required."));
            }
            // Duplicates are checked against both existing users and pending registrations, and
            // the latter keep the request's lowercase "mobileno" key because their rows copy the
            // params unchanged.
            if (store.find("users", "MobileNo", req.get("mobileno")) != null
                    || store.find("registrations", "mobileno", req.get("mobileno")) != null) {
                return List.of(row("0", "Mobile No. " + req.get("mobileno") + " is already registered."));
            }
            Map<String, Object> registration = new LinkedHashMap<>(req.params);
            registration.put("RegistrationID", store.newId());
            store.add("registrations", registration);
            return List.of(row("1", "Registration submitted. Your Registration No. is "
                    + registration.get("RegistrationID") + "."));
        });

        server.on("49", req -> {
            for (Map<String, Object> user : store.table("users")) {
                // The first user matching both mobile number and employee code wins.
                if (text(user, "MobileNo").equals(req.get("mobileno")) && text(user, "EmpCode").equals(req.get("empnum"))) {
                    return List.of(row("1", "Employee found", "Name", text(user, "Name"),
                            "Address1", text(user, "Address1"), "ContactID", text(user, "ContactID")));
                }
            }
            return List.of(row("0", "No employee found with this Mobile No. and Employee Code."));
        });

        server.on("50", req -> {
            Map<String, Object> user = store.find("users", "ContactID", req.get("contactid"));
            if (user == null || !text(user, "EmpCode").equals(req.get("empcode"))) {
                return List.of(row("0", "Employee not found."));
            }
            Map<String, Object> other = store.find("users", "MobileNo", req.get("mobileno"));
            // The comparison is by identity: a number the user already holds is allowed, and only
            // another row holding it is refused.
            if (other != null && other != user) {
                return List.of(row("0", "Mobile No. " + req.get("mobileno") + " belongs to another user."));
            }
            // The new mobile number, IMEI and SIM replace the old ones, so a later login from the
            // new handset passes the IMEI check in method 0.
            user.put("MobileNo", req.get("mobileno"));
            user.put("IMEI", req.get("imeino"));
            user.put("SimNo", req.get("simno"));
            return List.of(row("1", "Handset changed successfully. Please login with Mobile No. "
                    + req.get("mobileno") + "."));
        });

        server.on("29", req -> {
            Map<String, Object> user = store.find("users", "UserID", req.get("userid"));
            if (user == null) {
                return List.of(row("0", "User not found."));
            }
            // Each profile field is kept under a "Profile_" key, but only name also replaces the
            // user's Name.
            for (String field : new String[]{"name", "fathername", "dob", "adhaarno", "bankacno", "ifsccode", "uanno",
                    "photo", "adhaarphoto"}) {
                user.put("Profile_" + field, req.get(field));
            }
            user.put("Name", req.get("name"));
            // Login returns this "1" as ISUpdated.
            user.put("ISUpdated", "1");
            return List.of(row("1", "Profile Updated Successfully."));
        });
    }

    /** Today's date as the app expects it, dd/MM/yyyy. */
    static String today() {
        // The pattern is formatted in the default time zone, and a new formatter is made on each
        // call.
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
    }

    /** True when version a (e.g. "4.4.6") is older than b; an empty a counts as older. */
    static boolean olderThan(String a, String b) {
        // For example, "4.4" against "4.4.6" compares 4=4, then 4=4, then the missing part counts
        // 0 against 6, so the result is true.
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return p < q;
            }
        }
        // Equal versions, including "4.4" against "4.4.0", are not older.
        return false;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            // A part that is not a number becomes -1, so it sorts below any numeric part. An empty
            // a splits to one empty part, which gives -1 and so counts as older.
            return -1;
        }
    }
}

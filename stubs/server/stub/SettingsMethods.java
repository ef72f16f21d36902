/*
 * The server stand-in's method of the settings screens: 61 change of password (ChangePassword). The app's code
 * names no number for it; 61 is the number this stand-in gives it. It finds the user by userid, checks the old
 * password and stores the new one, so that the next login (method 0) takes only the new password.
 */
package stub;

import static stub.StubServer.row;
import static stub.Store.text;

import java.util.List;
import java.util.Map;

final class SettingsMethods {

    private SettingsMethods() {
    }

    static void register(StubServer server) {
        Store store = server.store;

        server.on("61", req -> {
            Map<String, Object> user = store.find("users", "UserID", req.get("userid"));
            if (user == null) {
                return List.of(row("0", "User not found."));
            }
            if (!text(user, "Password").equals(req.get("oldpassword"))) {
                return List.of(row("0", "Old Password is not correct."));
            }
            if (req.get("newpassword").isEmpty()) {
                return List.of(row("0", "Please Provide New Password."));
            }
            user.put("Password", req.get("newpassword"));
            return List.of(row("1", "Password Changed Successfully."));
        });
    }
}

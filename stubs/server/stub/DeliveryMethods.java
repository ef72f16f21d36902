/*
 * The server stand-in's bill delivery: consumer search (7, on billing.portal.example and records.example) among the
 * user's consumers (table consumers), and recording a delivered bill (18, on service.example) in table deliveries
 * (InputID, AccountNo, BillNo, Lat, Lng, UserID, Date); a delivered InputID is no longer pending.
 */
package stub;

import static stub.StubServer.row;
import static stub.Store.text;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DeliveryMethods {

    private DeliveryMethods() {
    }

    static void register(StubServer server) {
        Store store = server.store;

        server.on("7", req -> {
            if (!req.host.equals("billing.portal.example") && !req.host.equals("records.example")) {
                return null;
            }
            String account = req.get("accountno").trim();
            String contract = req.get("contractno").trim();
            String meter = req.get("meterno").trim();
            String mobile = req.get("mobileno").trim();
            String name = req.get("name").trim().toLowerCase();
            String location = req.get("locationcode").trim();
            String binder = req.get("binderno").trim();
            if (account.isEmpty() && contract.isEmpty() && meter.isEmpty() && mobile.isEmpty()
                    && location.isEmpty() && binder.isEmpty()) {
                return List.of(row("0", "Please enter Account No, Contract No, Meter No, Mobile No, Location Code or Binder."));
            }
            List<Map<String, Object>> found = store.where("consumers", c ->
                    text(c, "UserID").equals(req.get("userid"))
                            && (account.isEmpty() || text(c, "AccountNo").equalsIgnoreCase(account))
                            && (contract.isEmpty() || text(c, "ContractNo").equals(contract))
                            && (meter.isEmpty() || text(c, "MeterNo").equalsIgnoreCase(meter))
                            && (mobile.isEmpty() || text(c, "MobileNo").equals(mobile))
                            && (location.isEmpty() || text(c, "LocationCode").equalsIgnoreCase(location))
                            && (binder.isEmpty() || text(c, "BinderCode").equalsIgnoreCase(binder))
                            && text(c, "ConsumerName").toLowerCase().contains(name));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> c : found) {
                rows.add(Store.pick(c, "AccountNo", "ContractNo", "ConsumerName", "Address", "InputID", "MeterNo"));
            }
            return StubServer.listOrNone(rows, "No consumer found. Please cross check the details.");
        });

        server.on("18", req -> {
            if (!req.host.equals("service.example")) {
                return null;
            }
            Map<String, Object> consumer = store.find("consumers", "InputID", req.get("inputid"));
            if (consumer == null) {
                return List.of(row("0", "No consumer found for this bill."));
            }
            if (req.get("billno").trim().isEmpty()) {
                return List.of(row("0", "Please enter the Bill No."));
            }
            Map<String, Object> done = store.find("deliveries", "InputID", req.get("inputid"));
            if (done != null) {
                return List.of(row("0", "Bill No. " + text(done, "BillNo") + " of Account No. "
                        + text(done, "AccountNo") + " was already delivered on " + text(done, "Date") + "."));
            }
            Map<String, Object> delivery = new LinkedHashMap<>();
            delivery.put("InputID", text(consumer, "InputID"));
            delivery.put("AccountNo", text(consumer, "AccountNo"));
            delivery.put("BillNo", req.get("billno").trim());
            delivery.put("Lat", req.get("lat"));
            delivery.put("Lng", req.get("lng"));
            delivery.put("UserID", req.get("userid"));
            delivery.put("Date", AccountMethods.today());
            store.add("deliveries", delivery);
            return List.of(row("1", "Bill No. " + delivery.get("BillNo") + " delivered to "
                    + text(consumer, "ConsumerName") + " (Account No. " + delivery.get("AccountNo") + ")."));
        });
    }
}

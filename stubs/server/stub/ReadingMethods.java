/*
 * The server stand-in's meter reading: consumer search (13), consumers to read offline (14), reading upload (16),
 * probe-failure reports (23), survey upload (11, on the reading hosts; on the attendance hosts 11 is attendance's).
 * Consumers to read are the table "consumers" (each row names its meter reader in UserID); readings are kept in
 * "readings" (with their photo), probe-failure reports in "exceptions", survey uploads in "surveys".
 */
package stub;

import static stub.StubServer.row;
import static stub.Store.text;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ReadingMethods {

    /** The keys of a consumer row that the app reads (SearchConsumerActivity, DownloadService). */
    private static final String[] CONSUMER_KEYS = consumerKeys();

    private ReadingMethods() {
    }

    static void register(StubServer server) {
        Store store = server.store;

        // consumer search: only the field the reader typed in is sent (location code and binder come with a name)
        server.on("13", req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> consumer : store.where("consumers", c -> text(c, "UserID").equals(req.get("userid")))) {
                if (matches(consumer, req)) {
                    rows.add(answer(consumer));
                }
            }
            return StubServer.listOrNone(rows, "No consumer found. Please cross check the details.");
        });

        // the consumers the user still has to read, for reading offline
        server.on("14", req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> consumer : store.where("consumers", c -> text(c, "UserID").equals(req.get("userid")))) {
                if (reading(store, text(consumer, "InputID"), text(consumer, "ConsumerID")) == null) {
                    rows.add(answer(consumer));
                }
            }
            return StubServer.listOrNone(rows, "No consumers left to read.");
        });

        // a reading (online, or from the phone's offline queue)
        server.on("16", req -> {
            Map<String, Object> consumer = null;
            for (Map<String, Object> c : store.table("consumers")) {
                if (text(c, "InputID").equals(req.get("InputID")) && text(c, "ConsumerID").equals(req.get("ConsumerID"))) {
                    consumer = c;
                }
            }
            if (consumer == null) {
                return List.of(row("0", "Consumer not found."));
            }
            if (!text(consumer, "UserID").equals(req.get("UserID"))) {
                return List.of(row("0", "This consumer is not allotted to you."));
            }
            if (reading(store, req.get("InputID"), req.get("ConsumerID")) != null) {
                return List.of(row("0", "Reading already taken for Account No. " + text(consumer, "AccountNo") + "."));
            }
            if (req.get("MeterStatus").isEmpty()) {
                return List.of(row("0", "Meter Status is required."));
            }
            Map<String, Object> reading = new LinkedHashMap<>(req.params);
            reading.remove("Method");
            reading.put("ReadingID", store.newId());
            reading.put("AccountNo", text(consumer, "AccountNo"));
            reading.put("ReceivedOn", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()));
            store.add("readings", reading);
            consumer.put("ReadingID", reading.get("ReadingID"));
            return List.of(row("1", "Reading saved successfully for Account No. " + text(consumer, "AccountNo")
                    + ". Reading ID " + reading.get("ReadingID") + "."));
        });

        // a report of a failed meter download through the optical probe
        server.on("23", req -> {
            if (req.get("accountno").isEmpty()) {
                return List.of(row("0", "Account No. is required."));
            }
            Map<String, Object> report = new LinkedHashMap<>();
            report.put("ExceptionID", store.newId());
            report.put("UserID", req.get("userid"));
            report.put("AccountNo", req.get("accountno"));
            report.put("ContractNo", req.get("ContractNo"));
            report.put("MeterMake", req.get("metermake"));
            report.put("Phase", req.get("phase"));
            report.put("Standard", req.get("standard"));
            report.put("Flag", req.get("flag"));
            report.put("Reason", req.get("reason"));
            report.put("Date", AccountMethods.today());
            store.add("exceptions", report);
            return List.of(row("1", "Exception saved. Exception ID " + report.get("ExceptionID") + "."));
        });

        // the reading survey upload (attendance answers 11 on its own hosts)
        server.on("11", req -> {
            if (req.host.startsWith("attendance")) {
                return null;
            }
            if (req.get("ID").isEmpty() || req.get("MeterStatus").isEmpty()) {
                return List.of(row("0", "Survey ID and Meter Status are required."));
            }
            if (store.find("surveys", "ID", req.get("ID")) != null) {
                return List.of(row("0", "Survey already submitted for ID " + req.get("ID") + "."));
            }
            Map<String, Object> survey = new LinkedHashMap<>(req.params);
            survey.remove("method");
            survey.put("ReceivedOn", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()));
            store.add("surveys", survey);
            return List.of(row("1", "Survey saved successfully."));
        });
    }

    private static boolean matches(Map<String, Object> consumer, StubServer.Req req) {
        if (!req.get("accountno").isEmpty()) {
            return text(consumer, "AccountNo").equalsIgnoreCase(req.get("accountno"));
        }
        if (!req.get("contractno").isEmpty()) {
            return text(consumer, "ContractNo").equals(req.get("contractno"));
        }
        if (!req.get("meterno").isEmpty()) {
            return text(consumer, "MeterNo").equalsIgnoreCase(req.get("meterno"));
        }
        if (!req.get("mobileno").isEmpty()) {
            return text(consumer, "MobileNo").equals(req.get("mobileno"));
        }
        String name = req.get("name").toLowerCase();
        if (!req.get("locationcode").isEmpty()) {
            return text(consumer, "LocationCode").equalsIgnoreCase(req.get("locationcode"))
                    && text(consumer, "ConsumerName").toLowerCase().contains(name);
        }
        if (!req.get("binderno").isEmpty()) {
            return text(consumer, "BinderCode").equalsIgnoreCase(req.get("binderno"))
                    && text(consumer, "ConsumerName").toLowerCase().startsWith(name);
        }
        return false;
    }

    /** The reading kept for a consumer, or null when it hasn't been read. */
    private static Map<String, Object> reading(Store store, String inputId, String consumerId) {
        for (Map<String, Object> r : store.table("readings")) {
            if (text(r, "InputID").equals(inputId) && text(r, "ConsumerID").equals(consumerId)) {
                return r;
            }
        }
        return null;
    }

    private static Map<String, Object> answer(Map<String, Object> consumer) {
        Map<String, Object> out = Store.pick(consumer, CONSUMER_KEYS);
        out.put("Status", "1");
        out.put("Response", "Success");
        return out;
    }

    private static String[] consumerKeys() {
        List<String> keys = new ArrayList<>(List.of("RequestID", "OfficeCode", "BillCycle", "BinderCode", "PreCheckID",
                "AccountNo", "ContractNo", "ConsumerName", "Address", "MobileNo", "TariffCode", "SanctionedLoad",
                "MeterType", "MeterPhase", "ServicePointID", "MeterID", "BadgeNo", "MeterMake", "MeterNo", "CreateStamp",
                "MeterConfigID", "PrevOkReadingDate", "IsAMR", "PrevReadingDate", "PrevMeterStatus", "PrevMrSource",
                "PreviousReadingKWH", "PreviousReadingKVAH", "PrevReadingKW", "DTNo", "PoleNo", "PrecisionKWH",
                "PrecisionKVAH", "PrecisionKVA", "PrecisionKW", "LocationCode", "IsMeterOutside", "IsMeteratHeight",
                "IsProbeInstalled", "glassCode", "IsDownload", "IsSealBroken", "meterStandard", "InputID", "AvgUnit",
                "ConsumerID"));
        for (String kind : new String[]{"KWH", "KVAH", "KVA"}) {
            for (int i = 1; i <= 8; i++) {
                keys.add("PreviousReading" + kind + "Tod" + i);
            }
        }
        return keys.toArray(new String[0]);
    }
}

/*
 * The server stand-in's spot billing: billing masters (51 holidays, 39 tariffs, 40 tariff slabs, 41 classes, 42 charges,
 * 44 bill bases) and the meter reader's billing records (38), bill search (33), bill computed by the server (32), upload
 * of bills computed on the phone (46), duplicate bill (47), test records with their readings (45).
 * Data: holidays, tariffs, tariff_slabs, classes, charges, bill_bases, billing_records (one per consumer and bill
 * month, with the meter reader's UserID, IsAdvance "1" for an advance bill and, for test records, the reading taken),
 * bills (every bill issued, newest last).
 */
package stub;

import static stub.StubServer.listOrNone;
import static stub.StubServer.row;
import static stub.Store.text;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class BillingMethods {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter US_DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy");

    /** Fields of a billing record that only the stand-in keeps. */
    private static final String[] OWN = {"UserID", "IsAdvance"};
    /** The reading of a test record, answered by method 45 only. */
    private static final String[] READING = {"CurrentReadRemarks", "CurrentReadingDate", "CurrentReadingKWH",
            "CurrentReadingKVAH", "MaximumDemand"};
    /** A bill as the phone reads it (methods 32 and 47). */
    private static final String[] BILL = {"AccountNo", "Address1", "Address2", "Address3", "Address4", "Address5",
            "ArrearAmount", "BillDate", "BillMonth", "BillNo", "BillPeriod", "BillYear", "CapacitorSurcharge", "City",
            "ConsumerName", "ConsumptionSecurity", "ContractNo", "CurrentBill", "CurrentBillBasis", "CurrentEC",
            "CurrentED", "CurrentFC", "CurrentFSA", "CurrentLPS", "CurrentMMC", "CurrentMTax", "CurrentMeterStatus",
            "CurrentReadRemarks", "CurrentReadingDate", "CurrentReadingKVAH", "CurrentReadingKWH", "CurrentSR",
            "CurrentServiceRent", "CurrentSubsidy", "DivisionCode", "DivisionName", "DueDate", "EmailID", "ExcessCredit",
            "ExcessLoadSurcharge", "GrossAmount", "IsHighConsumption", "IsMeterChanged", "IsMeterChangedonPR",
            "LocationType", "MaximumDemand", "MeterMake", "MeterNo", "MeterSecurity", "MeterServiceCharge", "MeterType",
            "MobileNo", "MultiplyingFactor", "NetAmount", "OldAccountNo", "OldMeterPRUnitsKWH", "OldMeterUnitsKWH",
            "OtherCharges", "Pincode", "PreviousMeterStatus", "PreviousOKReadingDate", "PreviousOKReadingKVAH",
            "PreviousOKReadingKWH", "PreviousReadingDate", "PreviousReadingKVAH", "PreviousReadingKWH",
            "ProvisionalAmount", "ProvisionalCurrentLPS", "ReconnectedMMC", "SanctionedLoad", "SubTariffCode",
            "SundryAmount", "SupplyVoltage", "TariffCode", "TotalConsumption", "TotalConsumptionKVAH",
            "TotalConsumptionKWH", "WomenRebate"};
    /** Figures of a bill computed on the phone, uploaded under the same names (method 46). */
    private static final String[] UPLOADED = {"BillPeriod", "TotalConsumption", "TotalConsumptionKWH",
            "TotalConsumptionKVAH", "CurrentFC", "CurrentEC", "CurrentFSA", "CurrentMMC", "CurrentED", "CurrentMTax",
            "CurrentSR", "ReconnectedMMC", "CurrentServiceRent", "CurrentBill", "ArrearAmount", "SundryAmount",
            "OtherCharges", "NetAmount", "CurrentLPS", "GrossAmount", "CurrentSubsidy", "MeterMake", "MeterNo"};

    private BillingMethods() {
    }

    static void register(StubServer server) {
        Store store = server.store;

        server.on("51", req -> listOrNone(all(store, "holidays"), "No Holidays Found"));
        server.on("39", req -> listOrNone(all(store, "tariffs"), "No Tariff Found"));
        server.on("40", req -> listOrNone(all(store, "tariff_slabs"), "No Tariff Slabs Found"));
        server.on("41", req -> listOrNone(all(store, "classes"), "No Classes Found"));
        server.on("42", req -> listOrNone(all(store, "charges"), "No Charges Found"));
        server.on("44", req -> listOrNone(all(store, "bill_bases"), "No Bill Basis Found"));

        // The records the meter reader may still bill this month; advance bills are made online only.
        server.on("38", req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> rec : store.where("billing_records",
                    r -> text(r, "UserID").equals(req.get("userid")) && !text(r, "IsAdvance").equals("1"))) {
                if (bill(store, rec) == null) {
                    rows.add(record(rec, false));
                }
            }
            return listOrNone(rows, "No Billing Records Found");
        });

        server.on("33", req -> {
            List<Map<String, Object>> found = search(store, req);
            if (found.isEmpty()) {
                return List.of(row("0", "No Record Found"));
            }
            Map<String, Object> rec = found.get(0);
            if (bill(store, rec) != null) {
                return List.of(row("0", "Consumer Already Billed"));
            }
            Map<String, Object> answer = record(rec, false);
            answer.put("Status", text(rec, "IsAdvance").equals("1") ? "4" : "1");
            answer.put("Response", "Success");
            return List.of(answer);
        });

        server.on("45", req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> rec : store.where("billing_records",
                    r -> text(r, "UserID").equals(req.get("userid")) && !text(r, "CurrentReadingDate").isEmpty())) {
                rows.add(record(rec, true));
            }
            return listOrNone(rows, "No Records Found");
        });

        server.on("32", req -> {
            Map<String, Object> rec = store.find("billing_records", "MeterBlankID", req.get("InputID"));
            if (rec == null) {
                return List.of(row("0", "No billing record " + req.get("InputID") + "."));
            }
            if (bill(store, rec) != null) {
                return List.of(row("4", "Consumer Already Billed"));
            }
            Map<String, Object> basis = null;
            for (Map<String, Object> b : store.table("bill_bases")) {
                if (text(b, "PreviousMeterStatus").equals(text(rec, "PrevMeterStatus"))
                        && text(b, "CurrentReadRemarks").equals(req.get("MeterStatus")) && text(b, "Status").equals("1")) {
                    basis = b;
                }
            }
            if (basis == null) {
                return List.of(row("0", "Bill Basis not available"));
            }
            boolean normal = text(basis, "BillBasis").equals("NORMAL");
            double previous = num(rec, "PreviousOKReadingKWH");
            double reading = normal ? num(req.get("ReadingKWH")) : previous;
            if (reading < previous) {
                return List.of(row("0", "Current Reading is less than the Previous Reading " + text(rec, "PreviousOKReadingKWH") + "."));
            }
            LocalDate today = LocalDate.now();
            int days = (int) ChronoUnit.DAYS.between(date(text(rec, "PreviousReadingDate")), today) + 1;
            double units = Math.round(normal ? (reading - previous) * num(rec, "MultiplyingFactor")
                    : num(rec, "AvgUnitsKWH") * days);

            Map<String, Double> charges = charges(store, rec, units, days);
            double ec = charges.getOrDefault("EC", 0.0);
            double ed = text(rec, "IsGovernment").equals("CENTRAL") ? 0 : charges.getOrDefault("ED", 0.0);
            double sr = text(rec, "IsSolarRebateAllowed").equals("Y") ? Math.min(charges.getOrDefault("SR", 0.0), ec) : 0;
            double sundry = sum(rec, "SundryFC", "SundryEC", "SundryFSA", "SundryED", "SundryMTax", "SundryACD",
                    "SundryEST", "SundryMSD");
            double arrears = sum(rec, "ArrearFC", "ArrearEC", "ArrearFSA", "ArrearED", "ArrearMTax", "ArrearLPS",
                    "ProvisionalCurrentLPS", "ExcessCredit");
            double current = ec + ed - sr + sundry;
            double net = Math.round(current + arrears + num(rec, "InstallmentAmount") - num(rec, "ProvisionalAmount"));
            double lps = net > 0 ? Math.round(net * num(rec, "LPSRate") / 100) : 0;
            LocalDate due = today.plusDays((long) num(rec, "GracePeriod"));
            while (store.find("holidays", "Date", due.format(DATE)) != null) {
                due = due.plusDays(1);
            }

            Map<String, Object> bill = consumer(rec);
            bill.put("BillDate", today.format(DATE));
            bill.put("CurrentReadingDate", today.format(DATE));
            bill.put("CurrentReadingKWH", amount(reading));
            bill.put("CurrentReadingKVAH", req.get("ReadingKVAH"));
            bill.put("MaximumDemand", req.get("MDI"));
            bill.put("MeterMake", req.get("MeterMake"));
            bill.put("MeterNo", req.get("MeterNo"));
            bill.put("CurrentMeterStatus", text(basis, "CurrentMeterStatus"));
            bill.put("CurrentReadRemarks", req.get("MeterStatus"));
            bill.put("CurrentBillBasis", text(basis, "BillBasis"));
            bill.put("BillPeriod", String.valueOf(days));
            bill.put("TotalConsumption", amount(units));
            bill.put("TotalConsumptionKWH", amount(units));
            bill.put("TotalConsumptionKVAH", "0.00");
            for (String zero : new String[]{"CurrentFC", "CurrentFSA", "CurrentMMC", "CurrentMTax", "ReconnectedMMC",
                    "CurrentServiceRent", "MeterServiceCharge", "MeterSecurity", "CurrentSubsidy", "OtherCharges"}) {
                bill.put(zero, "0.00");
            }
            bill.put("CurrentEC", amount(ec));
            bill.put("CurrentED", amount(ed));
            bill.put("CurrentSR", amount(sr));
            bill.put("SundryAmount", amount(sundry));
            bill.put("ArrearAmount", amount(arrears));
            bill.put("CurrentBill", amount(current));
            bill.put("NetAmount", amount(net));
            bill.put("CurrentLPS", amount(lps));
            bill.put("GrossAmount", amount(net + lps));
            bill.put("DueDate", due.format(DATE));
            bill.put("IsHighConsumption", normal && units > num(rec, "AvgUnitsKWH") * days * 4 ? "1" : "0");
            issue(store, bill, rec, req);
            return List.of(answer(bill, "Bill Generated Successfully"));
        });

        server.on("46", req -> {
            Map<String, Object> rec = store.find("billing_records", "MeterBlankID", req.get("MeterBlankID"));
            if (rec == null) {
                return List.of(row("0", "No billing record " + req.get("MeterBlankID") + "."));
            }
            if (bill(store, rec) != null) {
                return List.of(row("1", "Bill already uploaded", "BillNo", text(bill(store, rec), "BillNo")));
            }
            Map<String, Object> bill = consumer(rec);
            for (String field : UPLOADED) {
                bill.put(field, req.get(field));
            }
            bill.put("BillDate", date(req.get("BillDate"), US_DATE).format(DATE));
            bill.put("DueDate", date(req.get("DueDate"), US_DATE).format(DATE));
            bill.put("CurrentReadingDate", date(req.get("CurrentReadingDate"), US_DATE).format(DATE));
            bill.put("CurrentReadingKWH", req.get("ReadingKWH"));
            bill.put("CurrentReadingKVAH", req.get("ReadingKVAH"));
            bill.put("MaximumDemand", req.get("MDI"));
            bill.put("CurrentMeterStatus", req.get("MeterStatus"));
            bill.put("CurrentReadRemarks", req.get("ReadRemarks"));
            bill.put("CurrentBillBasis", req.get("BillBasis"));
            bill.put("MeterSecurity", req.get("CurrentMeterRent"));
            bill.put("MeterServiceCharge", req.get("CurrentServiceRent"));
            bill.put("IsHighConsumption", req.get("IsHighConsumption").isEmpty() ? "0" : req.get("IsHighConsumption"));
            issue(store, bill, rec, req);
            return List.of(row("1", "Bill Uploaded Successfully", "BillNo", bill.get("BillNo")));
        });

        server.on("47", req -> {
            Map<String, Object> last = null;
            for (Map<String, Object> rec : search(store, req)) {
                for (Map<String, Object> b : store.where("bills", b -> text(b, "AccountNo").equals(text(rec, "AccountID")))) {
                    if (last == null || store.table("bills").indexOf(b) > store.table("bills").indexOf(last)) {
                        last = b;
                    }
                }
            }
            return last == null ? List.of(row("0", "No Bill Found")) : List.of(answer(last, "Success"));
        });
    }

    /** The table's rows, as they are. */
    private static List<Map<String, Object>> all(Store store, String table) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> r : store.table(table)) {
            rows.add(new LinkedHashMap<>(r));
        }
        return rows;
    }

    /** A billing record as the phone reads it, with Status "1"; with its reading for a test record. */
    private static Map<String, Object> record(Map<String, Object> rec, boolean withReading) {
        Map<String, Object> out = new LinkedHashMap<>(rec);
        for (String f : OWN) {
            out.remove(f);
        }
        if (!withReading) {
            for (String f : READING) {
                out.remove(f);
            }
        }
        out.put("Status", "1");
        out.put("Response", "Success");
        return out;
    }

    /** The meter reader's records matching the search fields the screen filled (account, contract, meter, mobile or name). */
    private static List<Map<String, Object>> search(Store store, StubServer.Req req) {
        return store.where("billing_records", r -> text(r, "UserID").equals(req.get("userid"))
                && (matches(r, "AccountNo", req.get("accountno")) || matches(r, "ContractNo", req.get("contractno"))
                || matches(r, "MeterNo", req.get("meterno")) || matches(r, "MobileNo", req.get("mobileno"))
                || (!req.get("name").isEmpty() && text(r, "ConsumerName").toLowerCase().contains(req.get("name").toLowerCase()))));
    }

    private static boolean matches(Map<String, Object> rec, String field, String value) {
        return !value.isEmpty() && text(rec, field).equalsIgnoreCase(value);
    }

    /** The bill issued for this record (its consumer and bill month), or null. */
    private static Map<String, Object> bill(Store store, Map<String, Object> rec) {
        return store.find("bills", "MeterBlankID", text(rec, "MeterBlankID"));
    }

    /** Each charge of the consumer's sub tariff over the units billed, by charge code. */
    private static Map<String, Double> charges(Store store, Map<String, Object> rec, double units, int days) {
        Map<String, Double> charges = new LinkedHashMap<>();
        for (Map<String, Object> tariff : store.where("tariffs", t -> text(t, "SubTariffCode").equals(text(rec, "SubTariffCode"))
                && text(t, "Status").equals("1"))) {
            List<Map<String, Object>> slabs = store.where("tariff_slabs",
                    s -> text(s, "TariffID").equals(text(tariff, "TariffID")) && text(s, "Status").equals("1"));
            slabs.sort(Comparator.comparingDouble(s -> num(s, "MinUnits")));
            String code = text(tariff, "ChargeCode");
            // a rebate is per kW of solar capacity; every other charge per unit, slab by slab
            double quantity = code.equals("SR") ? Math.floor(num(rec, "SolarCapacity")) * days / 30.0 : units;
            double amount = 0;
            double left = quantity;
            for (Map<String, Object> slab : slabs) {
                double to = num(slab, "MaxUnits");
                double part = to == 0 || code.equals("SR") ? left
                        : Math.min(left, (to - num(slab, "MinUnits")) * days / num(slab, "Period"));
                amount += part * num(slab, "RateperUnit");
                left -= part;
                if (left <= 0) {
                    break;
                }
            }
            charges.put(code, amount);
        }
        return charges;
    }

    /** The bill's consumer part, from the billing record. */
    private static Map<String, Object> consumer(Map<String, Object> rec) {
        Map<String, Object> bill = new LinkedHashMap<>();
        bill.put("AccountNo", text(rec, "AccountID"));
        bill.put("Address1", text(rec, "Address"));
        for (String f : new String[]{"Address2", "Address3", "Address4", "Address5", "City", "ConsumerName", "ContractNo",
                "EmailID", "ExcessCredit", "LocationType", "MeterType", "MobileNo", "MultiplyingFactor", "Pincode",
                "IsMeterChanged", "IsMeterChangedonPR", "OldMeterPRUnitsKWH", "OldMeterUnitsKWH", "PreviousOKReadingDate",
                "PreviousOKReadingKVAH", "PreviousOKReadingKWH", "PreviousReadingDate", "PreviousReadingKVAH",
                "PreviousReadingKWH", "ProvisionalAmount", "ProvisionalCurrentLPS", "SanctionedLoad", "SubTariffCode",
                "SupplyVoltage", "TariffCode", "BillMonth", "BillYear", "MeterNo"}) {
            bill.put(f, text(rec, f));
        }
        bill.put("ConsumptionSecurity", text(rec, "ServiceRent"));
        bill.put("DivisionCode", text(rec, "OfficeCode"));
        bill.put("DivisionName", text(rec, "City"));
        bill.put("OldAccountNo", text(rec, "OAccountNo"));
        bill.put("PreviousMeterStatus", text(rec, "PrevMeterStatus"));
        bill.put("ExcessLoadSurcharge", "0.00");
        bill.put("CapacitorSurcharge", "0.00");
        bill.put("WomenRebate", "0.00");
        return bill;
    }

    /** Numbers the bill and keeps it, with the record and the meter reader it belongs to. */
    private static void issue(Store store, Map<String, Object> bill, Map<String, Object> rec, StubServer.Req req) {
        bill.put("BillNo", text(rec, "OfficeCode") + store.newId());
        bill.put("MeterBlankID", text(rec, "MeterBlankID"));
        bill.put("UserID", req.get("UserID"));
        store.add("bills", bill);
    }

    private static Map<String, Object> answer(Map<String, Object> bill, String response) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("Status", "1");
        out.put("Response", response);
        out.putAll(Store.pick(bill, BILL));
        return out;
    }

    private static double sum(Map<String, Object> rec, String... fields) {
        double total = 0;
        for (String f : fields) {
            total += num(rec, f);
        }
        return total;
    }

    private static double num(Map<String, Object> row, String field) {
        return num(text(row, field));
    }

    private static double num(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String amount(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private static LocalDate date(String value) {
        return date(value, DATE);
    }

    private static LocalDate date(String value, DateTimeFormatter format) {
        return LocalDate.parse(value.trim(), format);
    }
}

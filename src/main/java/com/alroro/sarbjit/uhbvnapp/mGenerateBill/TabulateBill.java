/*
 * Computes one consumer's electricity bill from a fresh meter reading and the consumer record
 * stored in the local database, and returns either a JSON string with a "Data" object or a plain
 * status message. generateBill picks the reading date and loads the holidays and consumer data. It
 * checks the previous readings and, through getBillBasis, resolves the bill basis. It then calls
 * getTabulateBillPeriod, tabluateConsumption and getTabulateCharge, strictly in that order,
 * because each one leaves fields that the next one reads. The per-charge Current* fields are
 * summed with += and are never reset, so each instance should serve a single generateBill call.
 */
package com.alroro.sarbjit.uhbvnapp.mGenerateBill;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.alroro.sarbjit.uhbvnapp.mConstants.Constants;
import com.alroro.sarbjit.uhbvnapp.mDB.DatabaseHandler;
import com.alroro.sarbjit.uhbvnapp.mModel.MeterBlankModel;
import com.alroro.sarbjit.uhbvnapp.mModel.ReadingModel;
import com.alroro.sarbjit.uhbvnapp.util.DateUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class TabulateBill {
    /**
     * Reading entered for this bill. It supplies the KWH, KVAH and MDI values, the meter status
     * and, when useModelReadingDate is set, the reading date.
     */
    private ReadingModel model;
    private Context context;
    private DatabaseHandler handler;
    /**
     * Stored consumer record. generateBill replaces it with handler.getConsumerData whenever the
     * user exists, so a record passed to the four-argument constructor is overwritten before it is
     * read.
     */
    private MeterBlankModel blankModel;
    /**
     * Wrapper whose single "Data" entry holds every bill field. It is built only on the success
     * path of generateBill.
     */
    private JSONObject object;

    /**
     * Set to 4 when a meter change date falls inside the billing window, otherwise 5.
     * getTabulateBillPeriod and tabluateConsumption both branch on it.
     */
    private int ConsumptionBasis=0;
    /**
     * Billing period in days, set by getTabulateBillPeriod. It divides consumption in the subsidy
     * test and multiplies the daily averages in tabluateConsumption.
     */
    private int NetBillPeriod=0;
    private int MeterChangePeriod=0;
    private int ProvisionalPeriod=0;

    /**
     * Tabulated* values hold one tariff slice's charge. getTabulateCharge zeroes them at the start
     * of each slice before adding them into the matching Current* totals.
     */
    private float TabulatedFC=0;
    private float TabulatedEC=0;
    private float TabulatedMMC=0;
    private float TabulatedFSA=0;
    private float TabulatedDP=0;
    private float TabulatedED=0;
    private float TabulatedSEC=0;
    /**
     * Current* values are running totals across every group and tariff slice. They are only added
     * to or overwritten, never reset.
     */
    private float CurrentSEC=0;
    private float CurrentFC=0;
    private float CurrentEC=0;
    private float MMCAmount=0;
    private float CurrentMMC=0;
    private float CurrentFSA=0;
    private float CurrentDP=0;
    private float CurrentMTax=0;
    /**
     * Charge for the disconnected period. It is overwritten, not summed, each time an MMC code is
     * processed.
     */
    private float ReconnectedMMC=0;
    private float CurrentMeterRent=0;
    private float CurrentServiceRent=0;
    /**
     * Solar rebate. It is overwritten per SR code, then capped at CurrentEC in generateBill.
     */
    private float CurrentSR=0;
    private float CurrentED=0;
    private float CurrentLPS=0;
    private float CurrentBill=0;
    private float ArrearAmount=0;
    private float SundryAmount=0;
    private float NetAmount=0;
    private float GrossAmount=0;
    /**
     * Rounding adjustment, equal to the rounded net amount minus the raw one; for example, 1234.6
     * gives 0.4.
     */
    private float RoundCF=0;
    private float PreviousReadingKWH=0;
    private float PreviousReadingKVAH=0;
    private float CurrentReadingKWH=0;
    private float CurrentReadingKVAH=0;
    private float MaximumDemand=0;
    private float CurrentSubsidy=0;

    /**
     * Days added to the reading date to give the due date.
     */
    private int GracePeriod=0;
    /**
     * Kept as the text "1" or "0", because that is how it is written to the JSON.
     */
    private String IsHighConsumption="0";

    /**
     * Rate strings joined with "/" between tariff slices as charges are tabulated.
     */
    private String FCRate="";
    private String ECRate="";
    private String FSARate="";
    private String EDRate="";
    private String MTaxRate="";
    private String MMCRate="";
    private String DueDate="";
    private String CurrentReadingDate="";
    private String CurrentReadRemarks="";
    private String CurrentMeterStatus="";
    private String CurrentBillBasis="";
    private String PreviousBillDate="";
    private float TotalConsumptionKWH=0;
    private float TotalConsumptionKVAH=0;
    private float TotalConsumption=0;
    private float OtherCharges=0;

    /**
     * When true, the reading date comes from the model instead of the device clock.
     */
    private boolean useModelReadingDate =false;
    /**
     * Holiday dates, compared as plain strings against DueDate.
     */
    private ArrayList<String> holidayList=new ArrayList<>();

    /**
     * With this constructor blankModel stays null until generateBill loads it, and the bill is
     * dated with the current system time.
     */
    TabulateBill(ReadingModel model, Context context) {
        this.model = model;
        this.context = context;
        handler=new DatabaseHandler(this.context);
    }

    /**
     * Lets the caller supply the reading date through the model; the blank model given here is
     * replaced inside generateBill.
     */
    public TabulateBill(ReadingModel mReadingModel, Context context, boolean useModelReadingDate, MeterBlankModel model) {
        this.model=mReadingModel;
        this.context=context;
        this.useModelReadingDate =useModelReadingDate;
        this.blankModel=model;
        handler=new DatabaseHandler(this.context);
    }

    /**
     * Callers must tell a success from a failure by the returned text: success is a JSON object
     * string, and every other outcome is a short message. userID, billMonth and billYear select
     * the stored consumer record.
     */
    public String generateBill(String userID, String billMonth, String billYear) {


        // The reading date is a string produced by DateUtils, and all later date comparisons and
        // differences take it in that form.
        if(!useModelReadingDate) {
            CurrentReadingDate = DateUtils.convertLongDateToStringddMMYYYY(System.currentTimeMillis());
        }else{
            CurrentReadingDate=model.getCurrentReadingDate();
        }

        // The list is replaced by whatever the handler returns, so the fresh empty list only
        // matters if that call is changed.
        holidayList=new ArrayList<>();
        holidayList=handler.getHolidayList();

        // With no stored record for this user and month, nothing is computed and "No Input Data
        // Found" is returned.
        if (handler.getUserExist(userID, billMonth, billYear)) {
            blankModel = handler.getConsumerData(userID, billMonth, billYear);

            // The previous reading date and a non-blank previous meter status must both be
            // present. Otherwise one of the messages in the else branch is returned.
            if (CurrentReadingDate != null && blankModel.getPreviousReadingDate() != null && blankModel.getPreviousMeterStatus() != null && !blankModel.getPreviousMeterStatus().trim().equalsIgnoreCase("")) {

                // After a meter change, consumption is measured from the new meter's starting
                // reading, not from the old meter's last reading.
                if (blankModel.getIsMeterChanged().equalsIgnoreCase("Y")) {
                    PreviousReadingKWH = Float.parseFloat(blankModel.getNewMeterReadingKWH());
                    PreviousReadingKVAH = Float.parseFloat(blankModel.getNewMeterReadingKVAH());

                } else {
                    PreviousReadingKWH = Float.parseFloat(blankModel.getPreviousReadingKWH());
                    PreviousReadingKVAH = Float.parseFloat(blankModel.getPreviousReadingKVAH());
                }

                // Float.parseFloat throws on null or non-numeric reading text, and nothing here
                // catches it.
                CurrentReadingKWH = Float.parseFloat(model.getReadingKWH());
                CurrentReadingKVAH = Float.parseFloat(model.getReadingKVAH());
                MaximumDemand = Float.parseFloat(model.getMDI());

                CurrentReadRemarks = model.getMeterStatus();
                PreviousBillDate = blankModel.getPreviousBillDate();

                // A zero reading is replaced by the previous one, so a NORMAL bill sees no advance
                // on that register.
                if (CurrentReadingKWH == 0) {
                    CurrentReadingKWH = PreviousReadingKWH;
                }

                if (CurrentReadingKVAH == 0) {
                    CurrentReadingKVAH = PreviousReadingKVAH;
                }

                // Keeps the larger of the entered MDI and the previous KW, then scales it by the
                // multiplying factor. For example, MDI 3, previous 2 and factor 2 give 6.
                // getTabulateCharge receives the raw model MDI, not this value.
                if (MaximumDemand > Float.parseFloat(blankModel.getPreviousReadingKW())) {
                    MaximumDemand = MaximumDemand * Float.parseFloat(blankModel.getMultiplyingFactor());
                } else {
                    MaximumDemand = Float.parseFloat(blankModel.getPreviousReadingKW()) * Float.parseFloat(blankModel.getMultiplyingFactor());
                }

                // For a final bill the stored final read remarks replace the entered meter status
                // before the bill basis is resolved.
                if (blankModel.getIsFinalBill().equalsIgnoreCase("Y")) {
                    CurrentReadRemarks = blankModel.getFinalReadRemarks();
                }

                // getBillBasis can rewrite CurrentReadRemarks as a side effect, so the remark
                // written to the JSON may differ from the one entered.
                String billBasis = getBillBasis(PreviousReadingKWH, model.getReadingKWH(), blankModel.getPreviousMeterStatus(), CurrentReadRemarks);

                if (billBasis.equalsIgnoreCase("Bill Basis not available")) {
                    return billBasis;

                } else {

                    // The basis string has the form "basis@status". Text without "@" would make
                    // the index 1 lookup throw ArrayIndexOutOfBoundsException.
                    CurrentBillBasis = billBasis.split("@")[0];
                    CurrentMeterStatus = billBasis.split("@")[1];

                    // A blank or null change date always selects basis 5, because the date checks
                    // run only after the null and blank tests pass.
                    if (blankModel.getMeterChangeDate() != null && !blankModel.getMeterChangeDate().trim().equalsIgnoreCase("") && (DateUtils.isAfterEqual(blankModel.getPreviousReadingDate(), blankModel.getMeterChangeDate()) && DateUtils.isAfterEqual(blankModel.getMeterChangeDate(), CurrentReadingDate))) {
                        //This case should be executed when you changed the meter in between the Bill Period
                        //Meter Change Period will be set

                        ConsumptionBasis = 4;

                    } else {
                        //This Case should be executed when meter has not been changed
                        //Meter Change Period will be 0

                        ConsumptionBasis = 5;
                    }

                    // Must run before tabluateConsumption. That call's MeterChangePeriod and
                    // NetBillPeriod arguments are read from the fields only after this method has
                    // set them.
                    getTabulateBillPeriod(ConsumptionBasis, blankModel.getPreviousBillBasis(), CurrentBillBasis, PreviousBillDate, blankModel.getPreviousReadingDate(), CurrentReadingDate, blankModel.getMeterChangeDate(), blankModel.getIsFinalBill(), blankModel.getFinalReadingDate(),blankModel.getIsFirstBill());

                    // Sets TotalConsumption, TotalConsumptionKWH and TotalConsumptionKVAH.
                    // getTabulateCharge reads TotalConsumption both as an argument and directly
                    // from the field.
                    tabluateConsumption(blankModel.getLoadUnit(), blankModel.getTariffUnit(), ConsumptionBasis, CurrentBillBasis, CurrentReadRemarks, blankModel.getMeterDigitsKWH(), blankModel.getMultiplyingFactor(), CurrentReadingKWH, CurrentReadingKVAH, PreviousReadingKWH, PreviousReadingKVAH, blankModel.getIsMeterChanged(), MeterChangePeriod, blankModel.getOldMeterUnitsKWH(), blankModel.getOldMeterUnitsKVAH(), blankModel.getIsMeterChangedonPR(), blankModel.getOldMeterPRUnitsKWH(), blankModel.getOldMeterPRUnitsKVAH(), blankModel.getAvgUnitsKWH(), blankModel.getAvgUnitsKVAH(), NetBillPeriod);

                    //Charges Tabulation Starts
                    if (ConsumptionBasis == 4 || ConsumptionBasis == 5) {
                        // When DateUtils.isBefore holds for the fixed cut-off and the previous
                        // reading date, only PROV bills are tabulated. Any other basis returns a
                        // message and no JSON.
                        if (DateUtils.isBefore("01/04/2015", blankModel.getPreviousReadingDate())) {
                            if (CurrentBillBasis.equalsIgnoreCase("PROV")) {
                                //Tabulate the Charges based on hierarchy or slab
                                getTabulateCharge(blankModel.getSubTariffCode(), blankModel.getLocationType(), blankModel.getIsGovernment(), blankModel.getConnectionType(), blankModel.getSanctionedLoad(), blankModel.getSupplyVoltage(), model.getMDI(), TotalConsumption, NetBillPeriod, blankModel.getIsReconnected(), blankModel.getDisconnectedPeriod(), CurrentBillBasis, blankModel.getPreviousReadingDate(), PreviousBillDate, CurrentReadingDate, blankModel.getPreviousLoad(), blankModel.getPreviousLoadPeriod(), blankModel.getIsSolarRebateAllowed(), blankModel.getSolarCapacity(), blankModel.getSolarRebateStartDate(), blankModel.getSolarRebateEndDate(), blankModel.getPreviousSolarCapacity(), blankModel.getPreviousServicePeriod(), blankModel.getIsConsumerOwnedMeter(), blankModel.getMeterRent(), blankModel.getPreviousMeterRent(), blankModel.getPreviousMeterRentPeriod(), blankModel.getIsServiceRentApplicable(), blankModel.getServiceRent(), blankModel.getPreviousServiceRent(), blankModel.getPreviousServicePeriod(), blankModel.getSubsidyCessationDate(), blankModel.getSubsidyEffectiveDate());


                            } else {
                                return "Tabulate Charges on Default Rates";
                            }

                        } else {

                            // Outside that cut-off, charges are tabulated for every bill basis.
                            getTabulateCharge(blankModel.getSubTariffCode(), blankModel.getLocationType(), blankModel.getIsGovernment(), blankModel.getConnectionType(), blankModel.getSanctionedLoad(), blankModel.getSupplyVoltage(), model.getMDI(), TotalConsumption, NetBillPeriod, blankModel.getIsReconnected(), blankModel.getDisconnectedPeriod(), CurrentBillBasis, blankModel.getPreviousReadingDate(), PreviousBillDate, CurrentReadingDate, blankModel.getPreviousLoad(), blankModel.getPreviousLoadPeriod(), blankModel.getIsSolarRebateAllowed(), blankModel.getSolarCapacity(), blankModel.getSolarRebateStartDate(), blankModel.getSolarRebateEndDate(), blankModel.getPreviousSolarCapacity(), blankModel.getPreviousServicePeriod(), blankModel.getIsConsumerOwnedMeter(), blankModel.getMeterRent(), blankModel.getPreviousMeterRent(), blankModel.getPreviousMeterRentPeriod(), blankModel.getIsServiceRentApplicable(), blankModel.getServiceRent(), blankModel.getPreviousServiceRent(), blankModel.getPreviousServicePeriod(), blankModel.getSubsidyCessationDate(), blankModel.getSubsidyEffectiveDate());
                        }

                    }

                    // MMC becomes the shortfall of the energy charge below the minimum. For
                    // example, MMC 500 and EC 320 leave 180, while an EC at or above the minimum
                    // leaves 0.
                    if (CurrentEC < CurrentMMC) {
                        CurrentMMC = CurrentMMC - CurrentEC;
                    } else {
                        CurrentMMC = 0;
                    }

                    // The solar rebate can never exceed the energy charge it is deducted against.
                    if (CurrentSR > CurrentEC) {
                        CurrentSR = CurrentEC;
                    }

                    // Sum of the eight stored arrear components, excess credit included.
                    ArrearAmount = Float.parseFloat(blankModel.getArrearFC()) + Float.parseFloat(blankModel.getArrearEC()) + Float.parseFloat(blankModel.getArrearFSA()) + Float.parseFloat(blankModel.getArrearED()) + Float.parseFloat(blankModel.getArrearMTax()) + Float.parseFloat(blankModel.getArrearLPS()) + Float.parseFloat(blankModel.getProvisionalCurrentLPS()) + Float.parseFloat(blankModel.getExcessCredit());

                    SundryAmount = Float.parseFloat(blankModel.getSundryFC()) + Float.parseFloat(blankModel.getSundryEC()) + Float.parseFloat(blankModel.getSundryFSA()) + Float.parseFloat(blankModel.getSundryED()) + Float.parseFloat(blankModel.getSundryMTax()) + Float.parseFloat(blankModel.getSundryACD()) + Float.parseFloat(blankModel.getSundryEST()) + Float.parseFloat(blankModel.getSundryMSD());

                    // Subsidy applies only when consumption scaled to 30 days is at most 500. For
                    // example, 600 units over 45 days gives 400, which qualifies. A NetBillPeriod
                    // of 0 turns the ratio into Infinity or NaN, and the test then fails.
                    if (blankModel.getIsSubsidyApplicable().equalsIgnoreCase("Y") && ((TotalConsumption * 30) / NetBillPeriod) <= 500) {
                        // The subsidy is the difference between the energy charge and the SEC
                        // energy charge, both tabulated from the same slabs logic.
                        CurrentSubsidy = CurrentEC - CurrentSEC;
                    } else {
                        CurrentSubsidy = 0;
                    }

                    // The solar rebate and the subsidy are subtracted. Every other current charge,
                    // the sundries and the reconnection MMC are added.
                    CurrentBill = CurrentFC + CurrentEC + CurrentFSA + CurrentED + CurrentMMC + CurrentMTax + CurrentMeterRent + CurrentServiceRent + CurrentDP - CurrentSR + SundryAmount + ReconnectedMMC - CurrentSubsidy;

                    // Previously billed provisional amounts are deducted unless both the previous
                    // and the current bill are provisional.
                    if (blankModel.getPreviousBillBasis().equalsIgnoreCase("PROV") && CurrentBillBasis.equalsIgnoreCase("PROV")) {
                        NetAmount = CurrentBill + ArrearAmount + Float.parseFloat(blankModel.getInstallmentAmount());
                    } else {
                        NetAmount = CurrentBill + ArrearAmount + Float.parseFloat(blankModel.getInstallmentAmount()) - Float.parseFloat(blankModel.getProvisionalAmount());
                    }

                    // Late payment surcharge is a percentage of the net amount, rounded to a whole
                    // value. For example, 1000 at rate 1.5 gives 15. It stays 0 for a zero or
                    // credit balance.
                    if (NetAmount > 0) {
                        CurrentLPS = Math.round(NetAmount * Float.parseFloat(blankModel.getLPSRate()) * 0.01);
                    } else {
                        CurrentLPS = 0;
                    }

                    // RoundCF must be taken before NetAmount itself is rounded; reversing these
                    // two lines would always give 0.
                    RoundCF = Math.round(NetAmount) - NetAmount;
                    NetAmount = Math.round(NetAmount);
                    GrossAmount = NetAmount + CurrentLPS;

                    // "STATE" must match exactly, while "CENTRAL" matches in any case. Both give
                    // 30 days.
                    if (blankModel.getIsGovernment().equals("STATE") || blankModel.getIsGovernment().equalsIgnoreCase("CENTRAL")) {
                        GracePeriod = 30;
                    } else {
                        // The LPS rate is compared as text, so only the exact string "1.5" gives 7
                        // days; "1.50" gives 10.
                        if (blankModel.getLPSRate().equalsIgnoreCase("1.5")) {
                            GracePeriod = 7;
                        } else {
                            GracePeriod = 10;
                        }
                    }
                    DueDate = DateUtils.addDaysToDate(CurrentReadingDate, GracePeriod);

                    // Single pass in list order. A due date pushed onto a holiday listed later is
                    // pushed again, but entries already passed are not checked again.
                    for (int i=0;i<holidayList.size();i++){
                        if(holidayList.get(i).equals(DueDate)){
                            DueDate=DateUtils.addDaysToDate(DueDate,1);
                        }
                    }

                    // Rounding happens after CurrentBill, NetAmount and LPS were computed, so
                    // those totals use the unrounded charges.
                    ArrearAmount = Constants.round(ArrearAmount, 2);
                    CurrentEC = Constants.round(CurrentEC, 2);
                    CurrentED = Constants.round(CurrentED, 2);
                    CurrentFSA = Constants.round(CurrentFSA, 2);
                    CurrentFC = Constants.round(CurrentFC, 2);
                    CurrentMMC = Constants.round(CurrentMMC, 2);
                    CurrentLPS = Constants.round(CurrentLPS, 2);
                    CurrentMTax = Constants.round(CurrentMTax, 2);
                    CurrentServiceRent = Constants.round(CurrentServiceRent, 2);
                    CurrentSR = Constants.round(CurrentSR, 2);

                    GrossAmount = Constants.round(GrossAmount, 2);
                    NetAmount = Constants.round(NetAmount, 2);
                    OtherCharges = Constants.round(OtherCharges, 2);
                    ReconnectedMMC = Constants.round(ReconnectedMMC, 2);
                    SundryAmount = Constants.round(SundryAmount, 2);
                    CurrentDP = Constants.round(CurrentDP, 2);
                    CurrentED = Constants.round(CurrentED, 2);

                    CurrentSEC = Constants.round(CurrentSEC, 2);
                    // Consumption registers are rounded to whole units for output.
                    TotalConsumptionKWH = Math.round(TotalConsumptionKWH);
                    TotalConsumptionKVAH = Math.round(TotalConsumptionKVAH);
                    CurrentBill = Constants.round(CurrentBill, 2);
                    CurrentSubsidy = Constants.round(CurrentSubsidy, 2);


                    // Values go in mostly as strings. MaximumDemand, CurrentMeterRent, RoundCF and
                    // CurrentSEC go in as numbers, and CurrentMeterRent is never rounded. Any
                    // exception is only printed, and the JSON built so far is still returned.
                    try {
                        object = new JSONObject();

                        JSONObject object2 = new JSONObject();
                        object2.put("MeterBlankID", blankModel.getMeterBlankID());
                        object2.put("CurrentReadingDate", CurrentReadingDate);
                        object2.put("BillPeriod", NetBillPeriod);
                        object2.put("CurrentReadingKWH", String.valueOf(CurrentReadingKWH));
                        object2.put("CurrentReadingKVAH", String.valueOf(CurrentReadingKVAH));
                        object2.put("MaximumDemand", MaximumDemand);
                        object2.put("TotalConsumptionKWH", String.valueOf(TotalConsumptionKWH));
                        object2.put("TotalConsumptionKVAH", String.valueOf(TotalConsumptionKVAH));
                        object2.put("TotalConsumption", String.valueOf(TotalConsumption));
                        object2.put("CurrentMeterStatus", CurrentMeterStatus);
                        object2.put("CurrentReadRemarks", CurrentReadRemarks);
                        object2.put("CurrentBillBasis", CurrentBillBasis);
                        object2.put("CurrentFC", String.valueOf(CurrentFC));
                        object2.put("CurrentEC", String.valueOf(CurrentEC));
                        object2.put("CurrentFSA", String.valueOf(CurrentFSA));
                        object2.put("CurrentMMC", String.valueOf(CurrentMMC));
                        object2.put("CurrentDP", String.valueOf(CurrentDP));
                        object2.put("CurrentED", String.valueOf(CurrentED));
                        object2.put("CurrentMTax", String.valueOf(CurrentMTax));
                        object2.put("CurrentSR", String.valueOf(CurrentSR));
                        object2.put("ReconnectedMMC", String.valueOf(ReconnectedMMC));
                        object2.put("CurrentMeterRent", CurrentMeterRent);
                        object2.put("CurrentServiceRent", String.valueOf(CurrentServiceRent));
                        object2.put("CurrentBill", String.valueOf(CurrentBill));
                        object2.put("ArrearAmount", String.valueOf(ArrearAmount));
                        object2.put("SundryAmount", String.valueOf(SundryAmount));
                        object2.put("ProvisionalAmount", blankModel.getProvisionalAmount());
                        object2.put("OtherCharges", String.valueOf(OtherCharges));
                        object2.put("NetAmount", String.valueOf(NetAmount));
                        object2.put("CurrentLPS", String.valueOf(CurrentLPS));
                        object2.put("GrossAmount", String.valueOf(GrossAmount));
                        object2.put("DueDate", DueDate);
                        object2.put("RoundCF", RoundCF);
                        object2.put("BillDate", CurrentReadingDate);
                        object2.put("BillMonth", billMonth);
                        // BillNo, CapacitorSurcharge and WomenRebate are fixed values that no
                        // calculation here produces.
                        object2.put("BillNo", "");
                        object2.put("BillYear",billYear);
                        object2.put("CapacitorSurcharge", "0.00");
                        object2.put("MultiplyingFactor", blankModel.getMultiplyingFactor());
                        object2.put("WomenRebate", "0.00");
                        object2.put("CurrentSubsidy", String.valueOf(CurrentSubsidy));
                        object2.put("CurrentSEC", CurrentSEC);
                        object2.put("OldMeterUnitsKWH",blankModel.getOldMeterUnitsKWH());
                        object2.put("IsHighConsumption",IsHighConsumption);

                        object.put("Data", object2);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return object.toString();
                }
            } else {

                // Reached when the guard above fails. The fixed-date check is made first, and only
                // then does the presence of a previous meter status choose between the two
                // remaining messages.
                if (DateUtils.isBefore("01/07/2017", blankModel.getPreviousReadingDate())) {
                    return "Previous Reading Date is less than 01.04.2016. This Bill cant be issued through Mobile app";

                } else {
                    if (blankModel.getPreviousMeterStatus() != null && !blankModel.getPreviousMeterStatus().trim().equalsIgnoreCase("")) {
                        return "Bill Period cannot be less than 16 Days";

                    } else {
                        return "Previous Meter Status cannot be blank";
                    }

                }

            }

        } else {
            return "No Input Data Found";
        }
    }

    /**
     * Splits the bill period into tariff slices and accumulates every charge into the Current*
     * fields. For each group from handler.getGroups, it fetches the tariff orders that apply and
     * shares TotalConsumption across them in proportion to days. It then tabulates each charge
     * code for that slice. After all groups it sets the municipal tax total, the meter rent and
     * the service rent. Both rents use the BillPeriod left by the last group.
     */
    private void getTabulateCharge(String subTariffCode, String locationType, String isGovernment, String connectionType, String sanctionedLoad, String supplyVoltage, String mdi, double totalConsumption, float netBillPeriod, String isReconnected, String disconnectedPeriod, String currentBillBasis, String previousReadingDate, String previousBillDate, String currentReadingDate, String previousLoad, String previousLoadPeriod, String isSolarRebateAllowed, String solarCapacity, String solarRebateStartDate, String solarRebateEndDate, String previousSolarCapacity, String previousServicePeriod, String isConsumerOwnedMeter, String meterRent, String previousMeterRent, String previousMeterRentPeriod, String isServiceRentApplicable, String serviceRent, String previousServiceRent, String previousServicePeriod2, String subsidyCessationDate, String subsidyEffectiveDate) {
        String fromdate = previousReadingDate;
        float BillPeriod = netBillPeriod;

        // Separate copies let FC, MMC and the service rent each use up their own remaining
        // previous-load days across slices.
        String previousLoadPeriod1 = previousLoadPeriod;
        String previousLoadPeriodMMC = previousLoadPeriod;
        String previousServicePeriod1 = previousServicePeriod;

        // MTax1 is summed per slice, while MTax2 is overwritten each time, so only its last
        // calculation counts.
        float MTax1 = 0, MTax2 = 0;


        Cursor tariffOrderCursor;

        Cursor GroupCursor = handler.getGroups();
        GroupCursor.moveToFirst();

        // With no groups, no charges are added and the rents use netBillPeriod.
        for (int i = 0; i < GroupCursor.getCount(); i++) {

            String GroupCode = GroupCursor.getString(0);
            // More than one tariff revision in the window makes BillPeriod a plain date
            // difference, without the +1 day that getTabulateBillPeriod can add. For example,
            // NetBillPeriod 31 may become 30 here.
            Cursor cursor = handler.getRevision(subTariffCode, GroupCode, currentBillBasis, previousBillDate, previousReadingDate);
            int count = 0;
            if (cursor != null) {
                count = cursor.getCount();
                cursor.close();
            }
            if (count > 1) {
                if (currentBillBasis.equalsIgnoreCase("PROV")) {
                    BillPeriod = DateUtils.dateDifferenceInDays(previousBillDate, currentReadingDate);
                } else {
                    BillPeriod = DateUtils.dateDifferenceInDays(previousReadingDate, currentReadingDate);
                }
            } else {
                BillPeriod = netBillPeriod;
            }

            // Start date of the current tariff slice
            String periodStartDate;
            // Provisional bills start their first slice at the previous bill date, and other bases
            // start at the previous reading date.
            if (currentBillBasis.equalsIgnoreCase("PROV")) {
                periodStartDate = previousBillDate;
            } else {
                periodStartDate = fromdate;
            }

            if (handler.getTariffApplicable(subTariffCode, GroupCode, sanctionedLoad, supplyVoltage, currentBillBasis, previousBillDate, fromdate)) {

                tariffOrderCursor = handler.getTariffOrder(subTariffCode, GroupCode, sanctionedLoad, supplyVoltage, currentBillBasis, previousBillDate, fromdate);
                tariffOrderCursor.moveToFirst();

                // remainingDays and newUnits track how much of the period and consumption earlier
                // slices have already taken.
                float remainingDays = BillPeriod;
                double newUnits = 0;
                for (int j = 0; j < tariffOrderCursor.getCount(); j++) {

                    // Columns 0 and 1 hold the tariff start and end dates as epoch milliseconds.
                    String tariffStartDate = DateUtils.convertLongDateToString(tariffOrderCursor.getLong(0));
                    String tariffEndDate = DateUtils.convertLongDateToString(tariffOrderCursor.getLong(1));
                    String newtariff = subTariffCode;
                    TabulatedFC = 0;
                    TabulatedEC = 0;
                    TabulatedFSA = 0;
                    TabulatedMMC = 0;
                    TabulatedED = 0;
                    TabulatedSEC = 0;

                    // Once every unit and day has been given out, the remaining tariff rows are
                    // skipped.
                    if (!(newUnits == TotalConsumption && remainingDays == 0)) {

                        float days;
                        double units;
                        // A slice ending after the reading date gets a share in proportion to its
                        // days, and the last slice gets whatever is left. For example, 300 units
                        // over 30 days with a 10-day first slice gives 100 units, then 200 units
                        // and 20 days.
                        if (DateUtils.isAfter(tariffEndDate, currentReadingDate)) {
                            days = 0;
                            // Equal start and end dates give a zero-day, zero-unit slice.
                            if (DateUtils.isNotEqual(periodStartDate, tariffEndDate)) {
                                days = DateUtils.dateDifferenceInDays(periodStartDate, tariffEndDate); //Tabulate Days
                            }
                            units = TotalConsumption / BillPeriod * days;
                            newUnits = newUnits + units;

                            remainingDays = remainingDays - days;
                        } else {
                            units = TotalConsumption - newUnits;
                            newUnits = newUnits + units;
                            days = remainingDays;
                            remainingDays = 0;
                        }

                        // The swing lookup returns "tariff@units". The tariff switches when slice
                        // usage scaled to 30 days exceeds the swing units, or when the swing is 0.
                        // For example, 150 units over 20 days is 225 a month, which exceeds a
                        // swing of 200.
                        if (handler.isTariffExists(subTariffCode, GroupCode, units, days, tariffStartDate, tariffEndDate)) {
                            String tempResult = handler.getSwingUnits(subTariffCode, GroupCode, units, days, tariffStartDate, tariffEndDate);
                            if (!tempResult.trim().equalsIgnoreCase("")) {
                                String newTariff = tempResult.split("@")[0];
                                int swingUnits = Integer.parseInt(tempResult.split("@")[1]);
                                if ((units * 30 / days > swingUnits) || swingUnits == 0) {
                                    newtariff = newTariff;
                                }
                            }

                        }
                        Cursor chargeCode = handler.getChargeCode(newtariff, GroupCode);

                        for (int k = 0; k < chargeCode.getCount(); k++) {
                            String code = chargeCode.getString(0);

                            // Charge codes without a tariff for this load, voltage, days and units
                            // are only logged and add nothing.
                            if (handler.isChargeCodeExists(newtariff, code, Float.parseFloat(sanctionedLoad), Float.parseFloat(supplyVoltage), days, units, tariffStartDate, tariffEndDate)) {
                                // Column 0 is the tariff ID and column 1 is adjustedDays, which
                                // the FC formulas divide by 100 using integer division, so 150
                                // becomes 1.
                                Cursor tariffCursor = handler.getTariffID(newtariff, code, Float.parseFloat(sanctionedLoad), Float.parseFloat(supplyVoltage), days, units, tariffStartDate, tariffEndDate);
                                int tariffID = tariffCursor.getInt(0);
                                int adjustedDays = tariffCursor.getInt(1);
                                tariffCursor.close();

                                // EC and SEC are priced through slabs on units; every other code
                                // uses one flat rate from getRateOfCharge.
                                if (!code.equalsIgnoreCase("EC") && !code.equalsIgnoreCase("SEC")) {
                                    float rate = handler.getRateOfCharge(tariffID);
                                    // FC splits the slice between previous and sanctioned load. If
                                    // the remaining previous-load period fits in the slice, it is
                                    // billed at the previous load and the rest at the new one, and
                                    // the period is used up. Otherwise the whole slice uses the
                                    // previous load and the period shrinks by the slice days.
                                    if (code.equalsIgnoreCase("FC")) {

                                        if (previousLoad != null && previousLoadPeriod1 != null && (Float.parseFloat(previousLoad) > 0 && Float.parseFloat(previousLoadPeriod1) > 0)) {
                                            if (Float.parseFloat(previousLoadPeriod1) <= days) {
                                                // Loads are rounded up to whole units before the
                                                // slab lookup; for example, 2.3 becomes 3.
                                                TabulatedFC = getTabulateSlab(tariffID, 1, (float) Math.ceil(Double.parseDouble(previousLoad)));
                                                int factor = adjustedDays / 100 * 0;
                                                double previousLoadFC = (float) (factor * (Float.parseFloat(previousLoadPeriod1) / 30.0) * TabulatedFC);

                                                TabulatedFC = getTabulateSlab(tariffID, 1, (float) Math.ceil(Double.parseDouble(sanctionedLoad)));

                                                TabulatedFC = (float) (previousLoadFC + TabulatedFC * (factor * (days - Float.parseFloat(previousLoadPeriod1)) / 30.0));
                                                previousLoadPeriod1 = "0";
                                            } else {
                                                TabulatedFC = getTabulateSlab(tariffID, 1, (float) Math.ceil(Double.parseDouble(previousLoad)));

                                                double tempUnit = TabulatedFC * 0.0F * (adjustedDays / 100);
                                                TabulatedFC = (float) (tempUnit * (days / 30.0));

                                                previousLoadPeriod1 = String.valueOf(Float.parseFloat(previousLoadPeriod1) - days);
                                            }

                                        } else {

                                            TabulatedFC = getTabulateSlab(tariffID, 1, (float) Math.ceil(Double.parseDouble(sanctionedLoad)));

                                            TabulatedFC = (float) (days / 30.0 * (adjustedDays / 100) * TabulatedFC * 0.0);
                                        }
                                        CurrentFC = CurrentFC + TabulatedFC;
                                    }
                                    else if (code.equalsIgnoreCase("MMC")) {
                                        // Reconnection MMC is the slab value at the sanctioned
                                        // load times the disconnected days over 30. For example,
                                        // 200 for 15 days gives 100.
                                        if (isReconnected.equalsIgnoreCase("Y")) {
                                            ReconnectedMMC = getTabulateSlab(tariffID, 1, (float) Math.ceil(Double.parseDouble(sanctionedLoad)));

                                            ReconnectedMMC = (float) (ReconnectedMMC * (Float.parseFloat(disconnectedPeriod) / 30.0));
                                        } else {
                                            ReconnectedMMC = 0;
                                        }

                                        // Same previous-load split as FC. For example, a 10-day
                                        // previous-load period in a 30-day slice gives previous
                                        // MMC × 10/30 plus new MMC × 20/30.
                                        if (previousLoad != null && previousLoadPeriodMMC != null && (Float.parseFloat(previousLoad) > 0 && Float.parseFloat(previousLoadPeriodMMC) > 0)) {
                                            if (Float.parseFloat(previousLoadPeriodMMC) <= days) {
                                                TabulatedMMC = getTabulateSlab(tariffID, 1, (float) Math.ceil(Double.parseDouble(previousLoad)));
                                                double previousLoadMMC = (float) (TabulatedMMC * (Float.parseFloat(previousLoadPeriodMMC) / 30.0));

                                                TabulatedMMC = 0;

                                                TabulatedMMC = getTabulateSlab(tariffID, 1, (float) Math.ceil(Double.parseDouble(sanctionedLoad)));

                                                TabulatedMMC = (float) (previousLoadMMC + TabulatedMMC * ((days - Float.parseFloat(previousLoadPeriodMMC)) / 30.0));

                                                previousLoadPeriodMMC = "0";

                                            } else {

                                                TabulatedMMC = getTabulateSlab(tariffID, 1, (float) Math.ceil(Double.parseDouble(previousLoad)));

                                                TabulatedMMC = (float) (TabulatedMMC * (days / 30.0));

                                                previousLoadPeriodMMC = String.valueOf(Float.parseFloat(previousLoadPeriodMMC) - days);
                                            }

                                        } else {

                                            TabulatedMMC = getTabulateSlab(tariffID, 1, (float) Math.ceil(Double.parseDouble(sanctionedLoad)));

                                            TabulatedMMC = (float) (TabulatedMMC * (days / 30.0));
                                        }
                                        CurrentMMC = CurrentMMC + TabulatedMMC;


                                    } else if (code.equalsIgnoreCase("DP")) {

                                        // Demand penalty applies only on NORMAL bills with raw MDI
                                        // above the sanctioned load, charged on the excess rounded
                                        // up. For example, 5.2 against 4 gives 2, which at rate
                                        // 100 over 30 days gives 200.
                                        if (Float.parseFloat(mdi) > Float.parseFloat(sanctionedLoad) && currentBillBasis.equalsIgnoreCase("NORMAL")) {
                                            TabulatedDP = (float) (days / 30.0 * rate * Math.ceil(Float.parseFloat(mdi) - Float.parseFloat(sanctionedLoad)));

                                            CurrentDP = CurrentDP + TabulatedDP;
                                        }

                                    }

                                    // FSA is the flat rate times slice units. Rates are joined
                                    // with "/" until newUnits reaches the total, so the last slice
                                    // adds no separator.
                                    if (code.equalsIgnoreCase("FSA")) {

                                        TabulatedFSA = (float) (rate * units);
                                        CurrentFSA = CurrentFSA + TabulatedFSA;

                                        if (newUnits != totalConsumption) {
                                            FSARate = FSARate + rate + "/";
                                        } else {
                                            FSARate = FSARate + rate;
                                        }


                                    } else if (code.equalsIgnoreCase("ED")) {
                                        // Central government connections get no ED.
                                        if (!isGovernment.equalsIgnoreCase("CENTRAL")) {
                                            TabulatedED = (float) (rate * units);
                                            CurrentED = CurrentED + TabulatedED;

                                            if (newUnits != totalConsumption) {
                                                EDRate = EDRate + rate + "/";
                                            } else {
                                                EDRate = EDRate + rate;
                                            }
                                        }

                                    } else if (code.equalsIgnoreCase("MTAX1")) {
                                        // MTAX1 applies only to URBAN locations, charged per unit
                                        // of the slice.
                                        if (locationType.equalsIgnoreCase("URBAN")) {
                                            MTax1 = MTax1 + (float) (rate * units);

                                            if (newUnits != totalConsumption) {
                                                MTaxRate = MTaxRate + rate + "/";
                                            } else {
                                                MTaxRate = MTaxRate + rate;
                                            }

                                        }

                                    }

                                    // MTAX2 is a percentage of the running FC + EC + FSA, or of FC
                                    // + MMC + FSA when MMC is higher. The result therefore depends
                                    // on the order in which codes and slices are processed.
                                    if (code.equalsIgnoreCase("MTAX2")) {
                                        if (locationType.equalsIgnoreCase("URBAN")) {
                                            if (CurrentEC > CurrentMMC) {
                                                MTax2 = (float) ((rate * 0.01) * (CurrentFC + CurrentEC + CurrentFSA));
                                            } else {
                                                MTax2 = (float) ((rate * 0.01) * (CurrentFC + CurrentMMC + CurrentFSA));
                                            }

                                            if (newUnits != totalConsumption) {
                                                MTaxRate = MTaxRate + rate + "/";
                                            } else {
                                                MTaxRate = MTaxRate + rate;
                                            }
                                        }
                                    } else if (code.equalsIgnoreCase("SR")) {

                                        // The rebate is the rate per whole kW of capacity, rounded
                                        // down, per 30 days. For example, 3.7 kW at rate 50 over
                                        // 60 days gives 3 × 2 × 50 = 300. A previous capacity
                                        // covers previousServicePeriod1 days and the current
                                        // capacity covers the rest. Provisional bills get none.
                                        if (isSolarRebateAllowed.equalsIgnoreCase("Y")) {
                                            if ((solarCapacity != null && Float.parseFloat(solarCapacity) != 0) || (previousSolarCapacity != null && Float.parseFloat(previousSolarCapacity) != 0)) {

                                                if (currentBillBasis.equalsIgnoreCase("PROV")) {
                                                    CurrentSR = 0;
                                                } else {
                                                    String rebateStartDate;
                                                    if (DateUtils.isBeforeEqual(previousReadingDate, solarRebateStartDate)) {
                                                        rebateStartDate = previousReadingDate;
                                                    } else {
                                                        rebateStartDate = solarRebateStartDate;
                                                    }

                                                    String rebateEndDate;
                                                    if (DateUtils.isAfter(currentReadingDate, solarRebateEndDate)) {
                                                        rebateEndDate = currentReadingDate;
                                                    } else {
                                                        rebateEndDate = solarRebateEndDate;
                                                    }

                                                    if (previousSolarCapacity != null && Float.parseFloat(previousSolarCapacity) != 0) {
                                                        CurrentSR = (float) (Math.floor(Double.parseDouble(previousSolarCapacity)) * (Float.parseFloat(previousServicePeriod1) / 30.0) * rate + Math.floor(Double.parseDouble(solarCapacity)) * ((DateUtils.dateDifferenceInDays(rebateStartDate, rebateEndDate) - Float.parseFloat(previousServicePeriod1)) / 30.0) * rate);
                                                    } else {
                                                        CurrentSR = (float) (rate * Math.floor(Double.parseDouble(solarCapacity)) * (DateUtils.dateDifferenceInDays(rebateStartDate, rebateEndDate) / 30.0));
                                                    }

                                                }
                                            } else {
                                                CurrentSR = 0;
                                            }
                                        }

                                    }

                                } else if (code.equalsIgnoreCase("EC")) {
                                    // Energy charge for the slice's units and days, raised by half
                                    // for TEMP connections.
                                    TabulatedEC = getTabulateSlab(tariffID, days, units);
                                    if (connectionType.equalsIgnoreCase("TEMP")) {
                                        TabulatedEC = (float) (TabulatedEC * 1.5);
                                    }
                                    CurrentEC = CurrentEC + TabulatedEC;

                                } else if (code.equalsIgnoreCase("SEC")) {
                                    // SEC uses the same slab routine and TEMP multiplier as EC;
                                    // generateBill later compares the two to derive the subsidy.
                                    TabulatedSEC = getTabulateSlab(tariffID, days, units);
                                    if (connectionType.equalsIgnoreCase("TEMP")) {
                                        TabulatedSEC = (float) (TabulatedSEC * 1.5);
                                    }
                                    CurrentSEC = CurrentSEC + TabulatedSEC;

                                }

                            } else {
                                Log.e("Error", "Tariff is not configured");
                            }


                            // Advancing inside the loop keeps each charge code paired with its own
                            // iteration; chargeCode is closed once all codes are read.
                            chargeCode.moveToNext();
                        }
                        chargeCode.close();
                        // The next slice counts its days from the end of this one.
                        periodStartDate = tariffEndDate;
                    }

                    tariffOrderCursor.moveToNext();
                }
                tariffOrderCursor.close();

            } else {
                Log.e("Error", "Tariff for whole Group is not configured");
            }
            GroupCursor.moveToNext();
        }

        GroupCursor.close();

        // Assigned rather than added, so any earlier CurrentMTax value is replaced.
        CurrentMTax = MTax1 + MTax2;


        // Meter rent is prorated per 30 days. For example, 20 for 10 previous days plus 30 for the
        // other 20 days of a 30-day period gives 26.67.
        if (isConsumerOwnedMeter.equalsIgnoreCase("N")) {

            CurrentMeterRent =
                    (float) (Float.parseFloat(previousMeterRent) * (Float.parseFloat(previousMeterRentPeriod) / 30.0) + Float.parseFloat(meterRent) * ((BillPeriod - Float.parseFloat(previousMeterRentPeriod)) / 30.0));


        } else {
            CurrentMeterRent = 0;
        }

        // Service rent follows the same proration, using previousServicePeriod1, which FC and MMC
        // never change.
        if (isServiceRentApplicable.equalsIgnoreCase("Y")) {


            CurrentServiceRent =
                    (float) (Float.parseFloat(previousServiceRent) * (Float.parseFloat(previousServicePeriod1) / 30.0) + Float.parseFloat(serviceRent) * ((BillPeriod - Float.parseFloat(previousServicePeriod1)) / 30.0));
        } else {
            CurrentServiceRent = 0;
        }
    }

    /**
     * Prices units through the tariff's slabs in cursor order. Each bounded slab holds (slTo −
     * slFrom) × days / inDays units, and slTo 0 marks an open top slab. For example, with slabs
     * 0–100 at 2 and an open slab at 3 per 30 days, 150 units over 30 days cost 200 + 150 = 350,
     * and over 15 days cost 100 + 300 = 400. Units beyond the last bounded slab, when no open slab
     * exists, add nothing.
     */
    private float getTabulateSlab(int tariffID, float days, double units) {

        float CurrentECVal = 0;
        Cursor cursor = handler.getTariffSlabs(tariffID);
        cursor.moveToFirst();

        for (int i = 0; i < cursor.getCount(); i++) {

            float slFrom = cursor.getFloat(0);
            float slTo = cursor.getFloat(1);
            int inDays = cursor.getInt(2);
            float slRate = cursor.getFloat(3);

            if (slTo == 0) {
                CurrentECVal = (float) (CurrentECVal + (units * slRate));
                break;
            } else {

                // Units covered by this slab for the given number of days
                float tempUnit = ((slTo - slFrom) * days) / inDays;
                if (units <= tempUnit) {
                    CurrentECVal = (float) (CurrentECVal + (units * slRate));
                    break;
                } else {
                    CurrentECVal = (float) (CurrentECVal + (tempUnit * slRate));
                    units = units - tempUnit;
                }
            }

            cursor.moveToNext();
        }

        cursor.close();

        return CurrentECVal;
    }

    /**
     * Derives consumption from readings for NORMAL bills and from daily averages for AVG or PROV
     * bills; any other basis yields 0 before old-meter units are added. It adds old-meter units
     * after a meter change and sets IsHighConsumption. It then chooses the KWH or KVAH total as
     * TotalConsumption.
     */
    private void tabluateConsumption(String loadUnit, String tariffUnit, int consumptionBasis, String currentBillBasis, String currentReadRemarks, String meterDigitsKWH, String multiplyingFactor, float currentReadingKWH, float currentReadingKVAH, float previousReadingKWH, float previousReadingKVAH, String isMeterChanged, int meterChangePeriod, String oldMeterUnitsKWH, String oldMeterUnitsKVAH, String isMeterChangedOnPR, String oldMeterPRUnitsKWH, String oldMeterPRUnitsKVAH, String avgUnitsKWH, String avgUnitsKVAH, int netBillPeriod) {

        float TotalConsumptionKWH1 = 0;
        float TotalConsumptionKVAH1 = 0;

        TotalConsumptionKWH = 0;
        TotalConsumptionKVAH = 0;
        TotalConsumption = 0;
        float meterDigits = Float.parseFloat(meterDigitsKWH);

        if (currentBillBasis.equalsIgnoreCase("NORMAL")) {
            // On an RC remark a lower current reading means the register wrapped. For example,
            // with 5 digits, 99950 followed by 30 gives 100000 + 30 − 99950 = 80, times the
            // multiplying factor.
            if (currentReadRemarks.equalsIgnoreCase("RC")) {
                // Meter rolled over past its maximum reading
                if (previousReadingKWH > currentReadingKWH) {
                    TotalConsumptionKWH1 = (float) ((Math.pow(10, meterDigits) + currentReadingKWH - previousReadingKWH) * Float.parseFloat(multiplyingFactor));
                } else {
                    TotalConsumptionKWH1 = (currentReadingKWH - previousReadingKWH) * Float.parseFloat(multiplyingFactor);
                }
                if (previousReadingKVAH > currentReadingKVAH) {
                    TotalConsumptionKVAH1 = (float) ((Math.pow(10, meterDigits) + currentReadingKVAH - previousReadingKVAH) * Float.parseFloat(multiplyingFactor));
                } else {
                    TotalConsumptionKVAH1 = (currentReadingKVAH - previousReadingKVAH) * Float.parseFloat(multiplyingFactor);
                }
            } else {
                TotalConsumptionKWH1 = (currentReadingKWH - previousReadingKWH) * Float.parseFloat(multiplyingFactor);
                TotalConsumptionKVAH1 = (currentReadingKVAH - previousReadingKVAH) * Float.parseFloat(multiplyingFactor);
            }
        } else if (currentBillBasis.equalsIgnoreCase("AVG") || currentBillBasis.equalsIgnoreCase("PROV")) {

            // Basis 4 leaves out the meter change days from the average. For example, 5 units a
            // day over 31 days minus 10 change days gives 105.
            if (consumptionBasis == 5) {
                TotalConsumptionKWH1 = Float.parseFloat(avgUnitsKWH) * netBillPeriod;
                TotalConsumptionKVAH1 = Float.parseFloat(avgUnitsKVAH) * netBillPeriod;
            } else {
                TotalConsumptionKWH1 = Float.parseFloat(avgUnitsKWH) * (netBillPeriod - meterChangePeriod);
                TotalConsumptionKVAH1 = Float.parseFloat(avgUnitsKVAH) * (netBillPeriod - meterChangePeriod);
            }

        }
        // Units recorded for the old meter, scaled by the multiplying factor, are added on top.
        // The PR figures take precedence when the change was also flagged on PR.
        if (isMeterChanged.equalsIgnoreCase("Y") && isMeterChangedOnPR.equalsIgnoreCase("Y")) {
            TotalConsumptionKWH = Math.round(TotalConsumptionKWH1 + (Float.parseFloat(DateUtils.isNull(oldMeterPRUnitsKWH)) * Float.parseFloat(DateUtils.isNull(multiplyingFactor))));
            TotalConsumptionKVAH = Math.round(TotalConsumptionKVAH1 + (Float.parseFloat(DateUtils.isNull(oldMeterPRUnitsKVAH)) * Float.parseFloat(DateUtils.isNull(multiplyingFactor))));

        } else if (isMeterChanged.equalsIgnoreCase("Y")) {
            TotalConsumptionKWH = Math.round(TotalConsumptionKWH1 + (Float.parseFloat(DateUtils.isNull(oldMeterUnitsKWH)) * Float.parseFloat(DateUtils.isNull(multiplyingFactor))));
            TotalConsumptionKVAH = Math.round(TotalConsumptionKVAH1 + (Float.parseFloat(DateUtils.isNull(oldMeterUnitsKVAH)) * Float.parseFloat(DateUtils.isNull(multiplyingFactor))));

        } else {
            TotalConsumptionKWH = TotalConsumptionKWH1;
            TotalConsumptionKVAH = TotalConsumptionKVAH1;
        }

        TotalConsumptionKWH = Math.round(TotalConsumptionKWH);
        TotalConsumptionKVAH = Math.round(TotalConsumptionKVAH);

        // The flag compares only the new meter's units against four times the average over the
        // period. For example, an average of 5 over 30 days flags anything above 600.
        if (TotalConsumptionKWH1 > (Float.parseFloat(avgUnitsKWH) * netBillPeriod * 4) || TotalConsumptionKVAH1 > (Float.parseFloat(avgUnitsKVAH) * netBillPeriod * 4)) {
            IsHighConsumption="1";
        } else {
            IsHighConsumption="0";
        }

        // KWH load with a non-KWH tariff converts KVAH by dividing by 0.9, so 900 becomes 1000.
        // Any other load unit bills KVAH as is.
        if (loadUnit.equalsIgnoreCase("KWH")) {
            if (tariffUnit.equalsIgnoreCase("KWH")) {
                TotalConsumption = Math.round(TotalConsumptionKWH);
            } else {
                TotalConsumption = Math.round((TotalConsumptionKVAH) / 0.9);
            }
        } else {
            TotalConsumption = Math.round(TotalConsumptionKVAH);
        }


    }

    /**
     * Resets and recomputes the three period fields; bases other than 4 and 5 leave them all at 0.
     * NetBillPeriod runs from the previous bill date when both bills are provisional, otherwise
     * from the previous reading date. It ends at the final reading date for final bills.
     * ProvisionalPeriod is only stored.
     */
    private void getTabulateBillPeriod(int consumptionBasis, String previousBillBasis, String currentBillBasis, String previousBillDate, String previousReadingDate, String currentReadingDate, String meterChangeDate, String isFinalBill, String finalReadingDate, String isFirstBill) {

        MeterChangePeriod = 0;
        ProvisionalPeriod = 0;
        NetBillPeriod = 0;

        if (consumptionBasis == 4 || consumptionBasis == 5) {

            if (consumptionBasis == 4) {
                // Days on the old meter within this period, later subtracted from the averaged
                // consumption.
                MeterChangePeriod = DateUtils.dateDifferenceInDays(previousReadingDate, meterChangeDate);

                // Count the meter replacement day as well
                if (isFirstBill.equalsIgnoreCase("N") || (isFirstBill.equalsIgnoreCase("P") && (currentBillBasis.equalsIgnoreCase("OK") || currentBillBasis.equalsIgnoreCase("AVG")))) {
                    MeterChangePeriod = DateUtils.dateDifferenceInDays(previousReadingDate, meterChangeDate) + 1;
                }
            } else {
                MeterChangePeriod = 0;
            }

            if (previousBillBasis.equalsIgnoreCase("PROV") && currentBillBasis.equalsIgnoreCase("PROV")) {
                ProvisionalPeriod = 0;

                if (isFinalBill.equalsIgnoreCase("Y") || (isFinalBill.equalsIgnoreCase("P") && (currentBillBasis.equalsIgnoreCase("OK") || currentBillBasis.equalsIgnoreCase("AVG")))) {
                    NetBillPeriod = DateUtils.dateDifferenceInDays(previousBillDate, finalReadingDate);
                } else {
                    NetBillPeriod = DateUtils.dateDifferenceInDays(previousBillDate, currentReadingDate);
                }

            } else {
                // Days between the previous reading and the previous bill, plus one under the same
                // first-bill condition as the other periods.
                ProvisionalPeriod = DateUtils.dateDifferenceInDays(previousReadingDate, previousBillDate);

                // Count the previous bill day as well
                if (isFirstBill.equalsIgnoreCase("N") || (isFirstBill.equalsIgnoreCase("P") && (currentBillBasis.equalsIgnoreCase("OK") || currentBillBasis.equalsIgnoreCase("AVG")))) {

                    ProvisionalPeriod = ProvisionalPeriod + 1;
                }

                if (isFinalBill.equalsIgnoreCase("Y") || (isFinalBill.equalsIgnoreCase("P") && (currentBillBasis.equalsIgnoreCase("OK") || currentBillBasis.equalsIgnoreCase("AVG")))) {
                    NetBillPeriod = DateUtils.dateDifferenceInDays(previousReadingDate, finalReadingDate);
                } else {
                    NetBillPeriod = DateUtils.dateDifferenceInDays(previousReadingDate, currentReadingDate);
                }

            }

            Log.e("Net Bill Period", " " + NetBillPeriod);

            // Count the last day of the bill period as well
            if (isFirstBill.equalsIgnoreCase("N") || (isFirstBill.equalsIgnoreCase("P") && (currentBillBasis.equalsIgnoreCase("OK") || currentBillBasis.equalsIgnoreCase("AVG")))) {
                // For example, if dateDifferenceInDays gives 30 and isFirstBill is "N",
                // NetBillPeriod becomes 31.
                NetBillPeriod = NetBillPeriod + 1;
            }

        }
    }

    /**
     * Looks up "basis@status" for the previous meter status and the current remark, or returns the
     * sentinel text that generateBill checks for. A reading that went backwards with an OK remark
     * after status A is treated as "PL" before the lookup. The possibly rewritten remark is stored
     * in CurrentReadRemarks.
     */
    private String getBillBasis(float previousReadingKWH, String currentReadingKWH, String previousMeterStatus, String currentReadRemarks) {

        String billBasis;

        if (previousReadingKWH > Float.parseFloat(currentReadingKWH) && currentReadRemarks.equalsIgnoreCase("OK") && previousMeterStatus.equalsIgnoreCase("A")) {
            currentReadRemarks = "PL";
        }

        if (handler.checkBillBasis(previousMeterStatus, currentReadRemarks)) {
            billBasis = handler.getBillBasis(previousMeterStatus, currentReadRemarks);
        } else {
            billBasis = "Bill Basis not available";
        }
        CurrentReadRemarks = currentReadRemarks;
        return billBasis;

    }
}

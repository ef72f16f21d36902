package com.alroro.sarbjit.uhbvnapp.mDB;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHandler extends SQLiteOpenHelper {


    //Consumer Reading Table
    private static final String TABLE_READING_CONSUMER = "tblReadConsumer";
    private static final String RequestID ="requestID" ;
    private static final String PreviousReadingKWH ="previousReadingKWH" ;
    private static final String PreviousReadingKWHTod1 ="previousReadingKWHTod1" ;
    private static final String PreviousReadingKWHTod2 ="previousReadingKWHTod2" ;
    private static final String PreviousReadingKWHTod3 ="previousReadingKWHTod3" ;
    private static final String PreviousReadingKWHTod4 ="previousReadingKWHTod4" ;
    private static final String PreviousReadingKWHTod5 ="previousReadingKWHTod5" ;
    private static final String PreviousReadingKWHTod6 ="previousReadingKWHTod6" ;
    private static final String PreviousReadingKWHTod7 ="previousReadingKWHTod7" ;
    private static final String PreviousReadingKWHTod8 ="previousReadingKWHTod8" ;

    private static final String PreviousReadingKVAHTod8 ="previousReadingKVAHTod8" ;

    private static final String PreviousReadingKW ="PreviousReadingKW" ;
    private static final String PreviousReadingKVATod1 ="previousReadingKVATod1" ;
    private static final String PreviousReadingKVATod2 ="previousReadingKVATod2" ;
    private static final String PreviousReadingKVATod3 ="previousReadingKVATod3" ;
    private static final String PreviousReadingKVATod4 ="previousReadingKVATod4" ;
    private static final String PreviousReadingKVATod5="previousReadingKVATod5" ;
    private static final String PreviousReadingKVATod6="previousReadingKVATod6" ;
    private static final String PreviousReadingKVATod7 ="previousReadingKVATod7" ;
    private static final String PreviousReadingKVATod8 ="previousReadingKVATod8" ;


    private static final String PreviousSolarPeriod = "PreviousSolarPeriod";
    private static final String SolarRebateStartDate ="SolarRebateStartDate" ;
    private static final String SolarRebateEndDate ="SolarRebateEndDate" ;
    private static final String PreviousServiceRent ="PreviousServiceRent" ;
    private static final String PreviousServicePeriod ="PreviousServicePeriod" ;

    private static final String SubsidyCessationDate ="SubsidyCessationDate" ;
    private static final String SubsidyEffectiveDate ="SubsidyEffectiveDate" ;

    private static final String glassCode = "glassCode";
    private static final String meterStandard ="meterStandard" ;
    private static final String SPID ="SPID" ;


    // Table Names
    private static final String TABLE_CONSUMER = "tblConsume";
    private static final String TABLE_SURVEY = "tblSurvey";
    private static final String TABLE_TRACK = "tblTrack";
    private static final String TABLE_BILL_DISTRIBUTE = "tblDistribution";
    private static final String TABLE_READING = "tblMeterReasing";
    private static final String TABLE_EXCEPTIONS = "tblException";

    private static final String TABLE_BILLBASIS = "tblBillBasis";
    private static final String TABLE_CLASS = "tblClass";
    private static final String TABLE_TARIFF_DETAIL = "tblTariffDetail";
    private static final String TABLE_CHARGE = "tblCharge";
    private static final String TABLE_TARIFF = "tblTariff";
    private static final String TABLE_METER_BLANK = "tblMeterBlank";

    //Consumer table Columns
    private static final String Village = "village";


    //Survey Table Columns
    private static final String URL = "url";

    //Exception Table
    private static final String STATUS = "status";
    private static final String Reason = "Reason";
    private static final String SubDivisionCode = "subdivisioncode";


    private static final String TariffCode = "tariffcode";
    private static final String ServicePointID = "servicePointID";
    private static final String SanctionedLoad = "sanctionedLoad";

    //BillBasis
    private static final String Status = "Status";

    private static final String TariffDetailID = "TariffDetailID";
    private static final String TariffID = "TariffID";
    private static final String RateperUnit = "RateperUnit";


    //Charge
    private static final String SortOrder = "SortOrder";


    private static final String SubTariffCode = "SubTariffCode";
    private static final String TariffPeriod = "TariffPeriod";
    private static final String SwingCode = "SwingCode";
    private static final String SwingUnits = "SwingUnits";
    private static final String TariffUnit = "TariffUnit";


    // Table Create Consumer Statements

    private static final String READING_CONSUMER_TABLE = "create table " + TABLE_READING_CONSUMER + "( requestID text, officeCode text, billCycle text, preCheckID text, accountno text, contractno text, consumername text, address text, mobileNo text, tariffcode text, sanctionedLoad text, meterType text, meterPhase text, servicePointID text, meterID text, badgeNo text, materMake text, meterno text, createStamp text, meterConfigID text, prevOkReadingDate text, isAMR text, prevReadingDate text, prevMeterStatus text, prevMrSource text, previousReadingKWH text, previousReadingKWHTod1 text, previousReadingKWHTod2 text, previousReadingKWHTod3 text, previousReadingKWHTod4 text, previousReadingKWHTod5 text, previousReadingKWHTod6 text, previousReadingKWHTod7 text, previousReadingKWHTod8 text, previousReadingKVAH text, previousReadingKVAHTod1 text, previousReadingKVAHTod2 text, previousReadingKVAHTod3 text, previousReadingKVAHTod4 text, previousReadingKVAHTod5 text, previousReadingKVAHTod6 text, previousReadingKVAHTod7 text, previousReadingKVAHTod8 text, previousReadingKVATod1 text, previousReadingKVATod2 text, previousReadingKVATod3 text, previousReadingKVATod4 text, previousReadingKVATod5 text, previousReadingKVATod6 text, previousReadingKVATod7 text, previousReadingKVATod8 text, prevReadingKW text, dTNo text, poleNo text, precisionKWH text, precisionKVAH text, precisionKVA text, precisionKW text, binderCode text, locationcode text, InputID text, IsMeterOutside text, IsMeteratHeight text, IsProbeInstalled text, glassCode text, IsDownload text, IsSealBroken text, meterStandard text, AvgUnit text, ConsumerID text,status text);";


    private static final String TABLE_GENERATE_BILL = "tblGenerateBill";

    private static final String TABLE_HOLIDAY = "tblHoliday";


    //TABLE Meter Blank

    private static final String SDCode = "SDCode";

    private static final String UsageType = "UsageType";
    private static final String SCDate = "SCDate";
    private static final String SundryFC = "SundryFC";
    private static final String SundryEC = "SundryEC";
    private static final String SundryFSA = "SundryFSA";
    private static final String SundryLPS = "SundryLPS";
    private static final String SundryED = "SundryED";
    private static final String SundryMTax = "SundryMTax";
    private static final String SundryACD = "SundryACD";
    private static final String SundryEST = "SundryEST";
    private static final String SundryMSD = "SundryMSD";
    private static final String ProvisionalAmount = "ProvisionalAmount";
    private static final String ProvisionalLPS = "ProvisionalLPS";
    private static final String ProvisionalCurrentLPS = "ProvisionalCurrentLPS";
    private static final String ReceiptDate = "ReceiptDate";
    private static final String ReceiptAmount = "ReceiptAmount";
    private static final String ReceiptID = "ReceiptID";
    private static final String SupplyVoltage = "SupplyVoltage";
    private static final String SolarCapacity = "SolarCapacity";
    private static final String PreviousSolarCapacity = "PreviousSolarCapacity";
    private static final String ServiceRent = "ServiceRent";
    private static final String SeasonalBillMonths = "SeasonalBillMonths";
    private static final String SeasonalAvgUnits = "SeasonalAvgUnits";
    private static final String SeasonalBillCount = "SeasonalBillCount";
    private static final String RouteCode = "RouteCode";
    private static final String RouteSequence = "RouteSequence";
    private static final String SequenceNo = "SequenceNo";
    private static final String TollFreeNo = "TollFreeNo";


    public DatabaseHandler(Context context) {
        super(context, "UhbvnSpotBill", null, 12);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table tblConsume( subdivisioncode text not null, ledgercode text not null, accountno text not null, checkdigit text, contractno text, consumername text, fathername text, address text, village text, locationcode integer, tariffcode text, connectedload text, mf text, binder text, meterno text, prevreadingKWH text, prevreadingKVAH text, mdi text, cmd text, id text, status text);");
        db.execSQL(READING_CONSUMER_TABLE);
        db.execSQL("create table tblSurvey( id text not null, url text not null);");
        db.execSQL("create table tblDistribution( InputID text not null, url text not null, createStamp text);");
        db.execSQL("create table tblMeterReasing( InputID text not null, url text not null, createStamp text,ConsumerID text);");
        db.execSQL("create table tblTrack( id text not null, lat text, lng text, createStamp text);");
        db.execSQL("create table tblException( accountno text, status text, Reason text, url text);");
        db.execSQL("create table tblBillBasis(BillBasisID text not null, PreviousMeterStatus text, CurrentMeterStatus text, CurrentReadRemarks text, BillBasis text, Status text)");
        db.execSQL("CREATE TABLE tblClass(ClassID TEXT, ClassCode TEXT, Class TEXT, NormativeUnits NUMERIC);");
        db.execSQL("CREATE TABLE tblTariffDetail(TariffDetailID INTEGER PRIMARY KEY, TariffID TEXT, MinUnits NUMERIC, MaxUnits NUMERIC, Period INTEGER, RateperUnit NUMERIC, Status TEXT)");
        db.execSQL("CREATE TABLE tblCharge(ChargeID INTEGER PRIMARY KEY, ChargeCode TEXT, ChargeName TEXT, GroupID TEXT, SortOrder INTEGER, Status TEXT)");
        db.execSQL("CREATE TABLE tblTariff(TariffID INTEGER PRIMARY KEY, tariffcode TEXT, SubTariffCode TEXT, ChargeCode TEXT, " +
                "EffectiveDate INTEGER, CessationDate INTEGER, MinConsumption NUMERIC, MaxConsumption NUMERIC, MinLoad NUMERIC, MaxLoad NUMERIC, MinVoltage NUMERIC, MaxVoltage NUMERIC, TariffPeriod INTEGER, " +
                "LoadFactor INTEGER, SwingCode TEXT, SwingUnits INTEGER, LoadUnit TEXT, TariffUnit TEXT, NormativeUnits NUMERIC, GracePeriod INTEGER, IsDefault INTEGER, Status TEXT, BaseSubTariffCode TEXT)");
        db.execSQL("CREATE TABLE tblMeterBlank(MeterBlankID INTEGER PRIMARY KEY, FileID NUMERIC, BinderInitDate TEXT, PreCheckID TEXT, " +
                "BadgeNo TEXT, BillYear TEXT, BillMonth TEXT, OfficeCode TEXT, AccountID TEXT, ContractNo TEXT, AccountNo TEXT, " +
                "BillCycle TEXT, SDCode, TEXT, LedgerCode TEXT, OAccountNo TEXT, ConsumerName TEXT, Address1 TEXT, Address2 TEXT, " +
                "Address3 TEXT, Address4 TEXT, Address5 TEXT, City TEXT, Pincode TEXT, MobileNo TEXT, EmailID TEXT, " +
                "SPID TEXT, DTNo TEXT, PoleNo TEXT, RouteCode TEXT, RouteSequence TEXT, SequenceNo TEXT, UsageType TEXT, LocationType TEXT, " +
                "SCDate TEXT, ConnectionType TEXT, TariffCode TEXT, SubTariffCode TEXT, IsGovernment TEXT, LoadUnit TEXT, SanctionedLoad NUMERIC, " +
                "PreviousLoad NUMERIC, PreviousLoadPeriod NUMERIC, MeterID TEXT, MeterType TEXT, MeterNo TEXT, MultiplyingFactor NUMERIC, " +
                "PreviousMeterStatus TEXT, IsKWHRegister TEXT, IsKVAHRegister TEXT, IsKWRegister TEXT, IsKVARegister TEXT, " +
                "MeterDigitsKW NUMERIC, MeterDigitsKVA NUMERIC, MeterDigitsKWH NUMERIC, MeterDigitsKVAH NUMERIC, PreviousReadingDate TEXT, " +
                "PreviousReadType TEXT, PreviousReadRemarks TEXT, PreviousReadingKW NUMERIC, PreviousReadingKVA NUMERIC, PreviousReadingKWH NUMERIC, " +
                "PreviousReadingKVAH NUMERIC, IsMeterChanged TEXT, OldMeterStatus TEXT, OldMeterUnitsKWH NUMERIC, OldMeterUnitsKVAH NUMERIC, " +
                "OldMeterMDIKVA NUMERIC, OldMeterMDIKW NUMERIC, MeterChangeDate TEXT, NewMeterReadingKWH NUMERIC, NewMeterReadingKVAH NUMERIC, " +
                "IsMeterChangedonPR TEXT, OldMeterPRUnitsKWH NUMERIC, OldMeterPRUnitsKVAH NUMERIC, PreviousOKReadingDate TEXT, PreviousOKReadingKWH NUMERIC, " +
                "PreviousOKReadingKVAH NUMERIC, PreviousOKReadType TEXT, AvgUnitsKWH NUMERIC, AvgUnitsKVAH NUMERIC, " +
                "HighUnitsKWH NUMERIC, LowUnitsKWH NUMERIC, HighUnitsKVAH NUMERIC, LowUnitsKVAH NUMERIC, ExcessCredit NUMERIC, " +
                "PreviousBillID NUMERIC, PreviousBillBasis TEXT, " +
                "ArrearEC NUMERIC, ArrearFSA NUMERIC, ArrearLPS NUMERIC, ArrearFC NUMERIC, ArrearED, NUMERIC, ArrearMTax NUMERIC, " +
                "SundryFC NUMERIC, SundryEC NUMERIC, SundryFSA NUMERIC, SundryLPS NUMERIC," +
                " SundryED NUMERIC, SundryMTax NUMERIC, SundryACD NUMERIC, SundryEST NUMERIC, SundryMSD NUMERIC, " +
                "ProvisionalAmount NUMERIC, ProvisionalLPS NUMERIC, ProvisionalCurrentLPS NUMERIC, LPSRate NUMERIC, " +
                "ACDAmount NUMERIC, MSDAmount NUMERIC, DisputedAmount NUMERIC, ReceiptDate TEXT, ReceiptAmount NUMERIC, " +
                "ReceiptID TEXT, IsChequeAllowed TEXT, InstallmentAmount NUMERIC, IsFirstBill TEXT, NoofPlugs NUMERIC, " +
                "MeterRent NUMERIC, PreviousMeterRent NUMERIC, PreviousMeterRentPeriod NUMERIC, MeterVoltage TEXT, " +
                "SupplyVoltage TEXT, IsCapacitorInstalled TEXT, IsSolarRebateAllowed TEXT, " +
                "SolarCapacity NUMERIC, PreviousSolarCapacity NUMERIC, PreviousSolarPeriod NUMERIC, SolarRebateStartDate TEXT, SolarRebateEndDate TEXT, " +
                "IsConsumerOwnedCapacitor TEXT, IsConsumerOwnedMeter TEXT, IsReconnected TEXT, DisconnectedPeriod NUMERIC, " +
                "IsServiceRentApplicable TEXT, ServiceRent NUMERIC, PreviousServiceRent NUMERIC, PreviousServicePeriod NUMERIC, " +
                "IsWomenRebateAllowed TEXT, NoofFlats NUMERIC, IsSeasonal TEXT, SeasonalBillMonths NUMERIC, SeasonalAvgUnits NUMERIC, " +
                "SeasonalBillCount NUMERIC, IsFinalBill TEXT, FinalReadingDate TEXT, FinalReadType NUMERIC, FinalReadRemarks TEXT, " +
                "FinalReadingKVA NUMERIC, FinalReadingKVAH NUMERIC, FinalReadingKWH NUMERIC, FinalReadingKW NUMERIC, " +
                "TollFreeNo TEXT, ChqDDFavrOf TEXT, CreateStamp TEXT, CY TEXT, Status TEXT, MeterPhase TEXT, IsDownloadable TEXT, MeterMake TEXT, " +
                "IsProbeInstalled TEXT, IsGlassBroken TEXT, IsSealBroken TEXT, IsMeteratHeight TEXT, IsMeterOutside TEXT, IsDLMS TEXT, IsSubsidyApplicable TEXT, SubsidyCessationDate TEXT, SubsidyEffectiveDate TEXT)");
        db.execSQL("create table tblGenerateBill(AccountID TEXT, MeterBlankID TEXT, Data TEXT, Status TEXT)");
        db.execSQL("create table tblHoliday(DateId Integer PRIMARY KEY AUTOINCREMENT, HolidayDate Text, Status Text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONSUMER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_READING_CONSUMER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SURVEY);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BILL_DISTRIBUTE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_READING);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TRACK);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EXCEPTIONS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BILLBASIS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CLASS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TARIFF_DETAIL);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHARGE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TARIFF);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_METER_BLANK);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_GENERATE_BILL);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HOLIDAY);


        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONSUMER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_READING_CONSUMER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SURVEY);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BILL_DISTRIBUTE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_READING);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TRACK);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EXCEPTIONS);

        onCreate(db);
    }

    /* Accept Exception Service Call
     * */
    public synchronized void insertException(String Accountno, String response, String status, String reason) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("accountno", Accountno);
        values.put(STATUS, status);
        values.put(Reason, reason);
        values.put(URL, response);
        // Inserting Row
        db.insert(TABLE_EXCEPTIONS, null, values);
        db.close(); // Closing database connection

    }

}

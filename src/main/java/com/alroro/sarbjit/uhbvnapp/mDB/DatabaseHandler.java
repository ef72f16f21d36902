/*
 * Keeps a local SQLite store of meter reading and billing data: consumer lists, reading entries,
 * bill distribution entries, survey and exception entries, GPS track points, generated bill
 * payloads and the tariff master tables that bill computation queries. Inserts take model objects
 * or plain strings. Readers rebuild models by fixed column position for tblReadConsumer and
 * tblConsume, and by column name for tblMeterBlank. Rows waiting to be handled carry status 1 and
 * are moved to 2 by the update methods. Tariff, charge, slab and bill basis rows must be loaded
 * before the tariff queries can match, and every method returning a Cursor leaves closing it to
 * the caller.
 */
package com.alroro.sarbjit.uhbvnapp.mDB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.alroro.sarbjit.uhbvnapp.mModel.BIllBasisModel;
import com.alroro.sarbjit.uhbvnapp.mModel.BillModel;
import com.alroro.sarbjit.uhbvnapp.mModel.ChargeModel;
import com.alroro.sarbjit.uhbvnapp.mModel.ClassModel;
import com.alroro.sarbjit.uhbvnapp.mModel.ConsumerModel;
import com.alroro.sarbjit.uhbvnapp.mModel.MeterBlankModel;
import com.alroro.sarbjit.uhbvnapp.mModel.MyExceptionModel;
import com.alroro.sarbjit.uhbvnapp.mModel.ReadingConsumerModel;
import com.alroro.sarbjit.uhbvnapp.mModel.TariffDetailModel;
import com.alroro.sarbjit.uhbvnapp.mModel.TariffModel;
import com.alroro.sarbjit.uhbvnapp.mModel.TrackModel;
import com.alroro.sarbjit.uhbvnapp.util.DateUtils;
import java.util.ArrayList;
import org.json.JSONObject;

/**
 * One helper instance owns one cached connection: getWritableDatabase returns it, and reopens it
 * after any method here has called close, so a method that closes the connection makes the next
 * call reopen the file. Several methods are synchronized on this instance, which orders them
 * against one another but not against the unsynchronized ones that share the same connection.
 */
public class DatabaseHandler extends SQLiteOpenHelper
{
    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 12;

    // Database Name
    private static final String DATABASE_NAME = "UhbvnSpotBill";
    /**
     * Column names kept as constants; SQLite compares identifiers without regard to case, so a
     * value such as badgeNo names the same column as BadgeNo in a CREATE TABLE statement.
     */
    private static final String MeterConfigID = "meterConfigID";
    private static final String PreCheckID = "preCheckID";
    private static final String BadgeNo = "badgeNo";
    private static final String ConsumerName = "consumername";
    private static final String AccountNo = "accountno";
    private static final String LedgerCode = "ledgercode";
    private static final String BillCycle = "billCycle";
    private static final String DTNo = "dTNo";
    private static final String PoleNo = "poleNo";
    private static final String ConnectedLoad = "connectedload";
    private static final String MF = "mf";
    private static final String MaterMake = "materMake";
    private static final String MeterNo = "meterno";
    private static final String PrevReadingDate = "prevReadingDate";
    private static final String PrevReadingKWH = "prevreadingKWH";
    private static final String PrevReadingKVAH = "prevreadingKVAH";
    private static final String PrevReadingKW = "prevReadingKW";
    private static final String AvgUnit = "AvgUnit";
    private static final String BinderCode = "binderCode";
    private static final String Mdi = "mdi";
    private static final String IsMeterChanged = "IsMeterChanged";
    private static final String PrevMeterStatus = "prevMeterStatus";
    private static final String LocationCode = "locationcode";
    private static final String PrevMrSource = "prevMrSource";
    private static final String MinLoad = "MinLoad";
    private static final String MaxLoad = "MaxLoad";
    private static final String MaxVoltage = "MaxVoltage";
    private static final String MinVoltage = "MinVoltage";
    private static final String Address = "address";
    private static final String FatherName = "fathername";
    private static final String CheckDigit = "checkdigit";
    private static final String ContractNo = "contractno";
    private static final String LowUnitsKWH = "LowUnitsKWH";
    private static final String OAccountNo = "OAccountNo";
    private static final String PrecisionKWH = "precisionKWH";
    private static final String PrecisionKVAH = "precisionKVAH";
    private static final String PrecisionKW = "precisionKW";
    private static final String PrecisionKVA = "precisionKVA";
    private static final String MeterPhase = "meterPhase";
    /**
     * ChargeID is an INTEGER PRIMARY KEY, so inserting an already used ChargeID fails;
     * SQLiteDatabase.insert reports that by returning -1 instead of throwing, and insertCharge
     * does not look at the return value, so the first stored row stays in place.
     */
    private static final String DATABASE_CHARGE = "CREATE TABLE tblCharge(ChargeID INTEGER PRIMARY KEY, ChargeCode TEXT, ChargeName TEXT, GroupID TEXT, SortOrder INTEGER, Status TEXT)";

    /**
     * EffectiveDate and CessationDate are INTEGER timestamps produced by
     * DateUtils.convertDateToTimeStamp in insertTariff, and every date filter below converts its
     * argument with the same helper before comparing. Load, voltage and consumption bounds are
     * NUMERIC, so string arguments bound against them are compared as numbers.
     */
    private static final String DATABASE_TARIFF = "CREATE TABLE tblTariff(TariffID INTEGER PRIMARY KEY, "
            + "tariffcode TEXT, SubTariffCode TEXT, ChargeCode TEXT, EffectiveDate INTEGER, CessationDate INTEGER, MinConsumption NUMERIC, "
            + "MaxConsumption NUMERIC, MinLoad NUMERIC, MaxLoad NUMERIC, "
            + "MinVoltage NUMERIC, MaxVoltage NUMERIC, TariffPeriod INTEGER, LoadFactor INTEGER, "
            + "SwingCode TEXT, SwingUnits INTEGER, LoadUnit TEXT, TariffUnit TEXT, NormativeUnits NUMERIC, "
            + "GracePeriod INTEGER, IsDefault INTEGER, Status TEXT, BaseSubTariffCode TEXT)";

    /**
     * tblClass declares no key, so inserting the same ClassID twice keeps both rows.
     */
    private static final String DATABASE_CLASS = "CREATE TABLE tblClass(ClassID TEXT, ClassCode TEXT, Class TEXT, NormativeUnits NUMERIC);";
    /**
     * InputID is not declared unique, so insetBill can store the same InputID twice; getBillCheck
     * lets a caller test for an existing row first, and deleteBillUrl removes every row with that
     * InputID.
     */
    private static final String DATABASE_BILL = "create table tblDistribution(" +
            " InputID text not null, url text not null," +
            " createStamp text);";
    /**
     * Holds one text payload per generated bill with the AccountID and MeterBlankID it belongs to;
     * checkGenerateBill looks rows up by AccountID while deleteGenerateBill removes them by
     * MeterBlankID.
     */
    private static final String DATABASE_GENERATE_BILL = "create table tblGenerateBill(AccountID TEXT," +
            " MeterBlankID TEXT, Data TEXT, Status TEXT)";
    /**
     * Column order accountno, status, Reason, url matters: getAllException reads the four values
     * by position 0 to 3.
     */
    private static final String DATABASE_EXCEPTION = "create table tblException(" +
            " accountno text, status text, Reason text, url text);";
    private static final String InputID = "InputID";
    private static final String ID = "id";
    private static final String Pincode = "Pincode";
    private static final String MobileNo = "mobileNo";
    private static final String HighUnitsKWH = "HighUnitsKWH";
    private static final String HighUnitsKVAH = "HighUnitsKVAH";
    private static final String AvgUnitsKWH = "AvgUnitsKWH";
     private static final String AvgUnitsKVAH = "AvgUnitsKVAH";
    /**
     * Consumption and date column names of tblTariff; the two date columns hold INTEGER
     * timestamps, not date text.
     */
    private static final String MinConsumption = "MinConsumption";
    private static final String MaxConsumption = "MaxConsumption";
    private static final String EffectiveDate = "EffectiveDate";
    private static final String CessationDate = "CessationDate";
    private static final String Period = "Period";
    private static final String ChargeCode = "ChargeCode";
    private static final String ChargeName = "ChargeName";
    private static final String LoadUnit = "LoadUnit";
    private static final String NormativeUnits = "NormativeUnits";
    private static final String IsDefault = "IsDefault";
    private static final String GracePeriod = "GracePeriod";
    private static final String GroupID = "GroupID";
    /**
     * DateId is AUTOINCREMENT, so insertHoliday supplies only HolidayDate and Status, and SQLite
     * assigns ids that are not reused even after rows are deleted.
     */
    private static final String DATABASE_HOLIDAY = "create table tblHoliday(" +
            "DateId Integer PRIMARY KEY AUTOINCREMENT, " +
            "HolidayDate Text, Status Text)";
    /**
     * MeterBlankID is the INTEGER PRIMARY KEY, so a second insert with the same id fails and keeps
     * the first row. Readers of this table look columns up by name, so the position of a column in
     * this list does not matter to them, unlike tblReadConsumer.
     */
    private static final String DATABASE_METER_BLANK = "CREATE TABLE tblMeterBlank" +
            "(MeterBlankID INTEGER PRIMARY KEY, " +
            "FileID NUMERIC, BinderInitDate TEXT, PreCheckID TEXT, BadgeNo TEXT, BillYear TEXT, BillMonth TEXT, " +
            "OfficeCode TEXT, AccountID TEXT, ContractNo TEXT, AccountNo TEXT, BillCycle TEXT, SDCode, TEXT, LedgerCode TEXT, OAccountNo TEXT," +
            " ConsumerName TEXT, Address1 TEXT, Address2 TEXT, Address3 TEXT, Address4 TEXT, Address5 TEXT, City TEXT, Pincode TEXT, " +
            "MobileNo TEXT, EmailID TEXT, SPID TEXT, DTNo TEXT, PoleNo TEXT, RouteCode TEXT, " +
            "RouteSequence TEXT, SequenceNo TEXT, UsageType TEXT, LocationType TEXT, SCDate TEXT, ConnectionType TEXT, TariffCode TEXT," +
            " SubTariffCode TEXT, IsGovernment TEXT, LoadUnit TEXT, SanctionedLoad NUMERIC, PreviousLoad NUMERIC, PreviousLoadPeriod NUMERIC, " +
            "MeterID TEXT, MeterType TEXT, MeterNo TEXT, MultiplyingFactor NUMERIC, PreviousMeterStatus TEXT, " +
            "IsKWHRegister TEXT, IsKVAHRegister TEXT, IsKWRegister TEXT, IsKVARegister TEXT, MeterDigitsKW NUMERIC, " +
            "MeterDigitsKVA NUMERIC, MeterDigitsKWH NUMERIC, MeterDigitsKVAH NUMERIC, " +
            "PreviousReadingDate TEXT, PreviousReadType TEXT, PreviousReadRemarks TEXT, PreviousReadingKW NUMERIC, PreviousReadingKVA NUMERIC, " +
            "PreviousReadingKWH NUMERIC, PreviousReadingKVAH NUMERIC, " +
            "IsMeterChanged TEXT, OldMeterStatus TEXT, OldMeterUnitsKWH NUMERIC, OldMeterUnitsKVAH NUMERIC, OldMeterMDIKVA NUMERIC, " +
            "OldMeterMDIKW NUMERIC, MeterChangeDate TEXT, NewMeterReadingKWH NUMERIC, NewMeterReadingKVAH NUMERIC, " +
            "IsMeterChangedonPR TEXT, OldMeterPRUnitsKWH NUMERIC, OldMeterPRUnitsKVAH NUMERIC, " +
            "PreviousOKReadingDate TEXT, PreviousOKReadingKWH NUMERIC, PreviousOKReadingKVAH NUMERIC, PreviousOKReadType TEXT, " +
            "AvgUnitsKWH NUMERIC, AvgUnitsKVAH NUMERIC, HighUnitsKWH NUMERIC, LowUnitsKWH NUMERIC, " +
            "HighUnitsKVAH NUMERIC, LowUnitsKVAH NUMERIC, " +
            "ExcessCredit NUMERIC, PreviousBillID NUMERIC, PreviousBillBasis TEXT, " +
            "ArrearEC NUMERIC, ArrearFSA NUMERIC, ArrearLPS NUMERIC, ArrearFC NUMERIC, ArrearED, " +
            "NUMERIC, ArrearMTax NUMERIC, " +
            "SundryFC NUMERIC, SundryEC NUMERIC, SundryFSA NUMERIC, SundryLPS NUMERIC, SundryED NUMERIC, " +
            "SundryMTax NUMERIC, SundryACD NUMERIC, SundryEST NUMERIC, SundryMSD NUMERIC, ProvisionalAmount NUMERIC, ProvisionalLPS NUMERIC, " +
            "ProvisionalCurrentLPS NUMERIC, LPSRate NUMERIC, ACDAmount NUMERIC, MSDAmount NUMERIC, DisputedAmount NUMERIC, ReceiptDate TEXT, " +
            "ReceiptAmount NUMERIC, " +
            "ReceiptID TEXT, IsChequeAllowed TEXT, InstallmentAmount NUMERIC, IsFirstBill TEXT, NoofPlugs NUMERIC, " +
            "MeterRent NUMERIC, PreviousMeterRent NUMERIC, PreviousMeterRentPeriod NUMERIC, MeterVoltage TEXT, SupplyVoltage TEXT, " +
            "IsCapacitorInstalled TEXT, IsSolarRebateAllowed TEXT, SolarCapacity NUMERIC, PreviousSolarCapacity NUMERIC, PreviousSolarPeriod NUMERIC, " +
            "SolarRebateStartDate TEXT, SolarRebateEndDate TEXT, " +
            "IsConsumerOwnedCapacitor TEXT, IsConsumerOwnedMeter TEXT, IsReconnected TEXT, DisconnectedPeriod NUMERIC, IsServiceRentApplicable TEXT, " +
            "ServiceRent NUMERIC, PreviousServiceRent NUMERIC, PreviousServicePeriod NUMERIC, IsWomenRebateAllowed TEXT, NoofFlats NUMERIC, " +
            "IsSeasonal TEXT, SeasonalBillMonths NUMERIC, SeasonalAvgUnits NUMERIC, " +
            "SeasonalBillCount NUMERIC, IsFinalBill TEXT, FinalReadingDate TEXT, FinalReadType NUMERIC, FinalReadRemarks TEXT, " +
            "FinalReadingKVA NUMERIC, FinalReadingKVAH NUMERIC, FinalReadingKWH NUMERIC, " +
            "FinalReadingKW NUMERIC, TollFreeNo TEXT, ChqDDFavrOf TEXT, CreateStamp TEXT, CY TEXT, Status TEXT, MeterPhase TEXT, IsDownloadable TEXT, MeterMake TEXT, " +
            "IsProbeInstalled TEXT, IsGlassBroken TEXT, IsSealBroken TEXT, IsMeteratHeight TEXT, IsMeterOutside TEXT, IsDLMS TEXT, " +
            "IsSubsidyApplicable TEXT, SubsidyCessationDate TEXT, SubsidyEffectiveDate TEXT)";

    /**
     * TariffID is TEXT here while it is INTEGER in tblTariff; with TEXT affinity on the column,
     * SQLite compares both a quoted '12' and a bare 12 against it as text, which is why
     * getRateOfCharge and getTariffSlabs find the same rows.
     */
    private static final String DATABASE_TARIFF_DETAIL = "CREATE TABLE tblTariffDetail(TariffDetailID INTEGER PRIMARY KEY, TariffID TEXT, " +
            "MinUnits NUMERIC, MaxUnits NUMERIC, Period INTEGER, RateperUnit NUMERIC, Status TEXT)";
    /**
     * Maps a previous meter status and a current read remark to a bill basis and a new meter
     * status; checkBillBasis and getBillBasis filter on exactly these two columns plus Status '1'.
     * Nothing is unique, so when several active rows match a pair, getBillBasis uses the first one
     * SQLite returns.
     */
    private static final String DATABASE_Bill_BASIS = "create table tblBillBasis(BillBasisID text not null," +
            " PreviousMeterStatus text, CurrentMeterStatus text, " +
            "CurrentReadRemarks text, BillBasis text, Status text)";
    /**
     * Column order of tblConsume matters: getAllConsumer reads its 21 columns by position,
     * subdivisioncode at 0 through status at 20. onCreate runs the literal statement written
     * there, not this constant.
     */
    private static final String DATABASE_CREATE = "create table tblConsume(" +
            " subdivisioncode text not null, ledgercode text not null," +
            " accountno text not null, checkdigit text, contractno text, consumername text," +
            " fathername text, address text, village text, locationcode integer, " +
            "tariffcode text, connectedload text, mf text, binder text, meterno text, prevreadingKWH text," +
            " prevreadingKVAH text, mdi text, cmd text, id text, status text);";

    /**
     * A reading is identified by the InputID and ConsumerID pair; url holds the stored payload,
     * which updateMDI replaces with a whole JSON text. The column order InputID, url, createStamp,
     * ConsumerID is relied on where readers take url at position 1.
     */
    private static final String DATABASE_READING = "create table tblMeterReasing(" +
            " InputID text not null, url text not null," +
            " createStamp text,ConsumerID text);";

    /**
     * Survey entries hold only id and url; getSurveyedUrl reads url at position 1 and
     * deleteSurveyUrl removes rows by id.
     */
    private static final String DATABASE_CREATE_SURVEY = "create table tblSurvey(" +
            " id text not null, url text not null);";
    /**
     * GPS points keep lat and lng as text, and deleteTrack matches all four columns, so only rows
     * identical in every field are removed.
     */
    private static final String DATABASE_TRACK = "create table tblTrack(" +
            " id text not null, lat text, lng text," +
            " createStamp text);";

    private static final String LocationType = "LocationType";
    private static final String OfficeCode = "officeCode";
    private static final String PrevOkReadingDate = "prevOkReadingDate";
    private static final String City = "City";
    private static final String IsCapacitorInstalled = "IsCapacitorInstalled";
    private static final String IsSolarRebateAllowed = "IsSolarRebateAllowed";
    private static final String IsFinalBill = "IsFinalBill";
    private static final String IsDownload = "IsDownload";
    private static final String IsGovernment = "IsGovernment";
    private static final String MeterBlankID = "MeterBlankID";
    private static final String MeterID = "meterID";
    private static final String MeterType = "meterType";
    private static final String IsKWHRegister = "IsKWHRegister";
    private static final String IsKVAHRegister = "IsKVAHRegister";
    private static final String IsKWRegister = "IsKWRegister";
    private static final String IsKVARegister = "IsKVARegister";
    private static final String MeterDigitsKW = "MeterDigitsKW";
    private static final String MeterDigitsKVA = "MeterDigitsKVA";
    private static final String MeterDigitsKWH = "MeterDigitsKWH";
    private static final String MeterDigitsKVAH = "MeterDigitsKVAH";
    private static final String PreviousOKReadingKWH = "PreviousOKReadingKWH";
    private static final String PreviousOKReadingKVAH = "PreviousOKReadingKVAH";
    private static final String IsMeterChangedonPR = "IsMeterChangedonPR";
    private static final String NewMeterReadingKWH = "NewMeterReadingKWH";
    private static final String NewMeterReadingKVAH = "NewMeterReadingKVAH";
    private static final String OldMeterUnitsKWH = "OldMeterUnitsKWH";
    private static final String OldMeterUnitsKVAH = "OldMeterUnitsKVAH";
    private static final String OldMeterPRUnitsKWH = "OldMeterPRUnitsKWH";
    private static final String OldMeterPRUnitsKVAH = "OldMeterPRUnitsKVAH";
    private static final String MeterRent = "MeterRent";
    private static final String DateId = "DateId";
    private static final String MinUnits = "MinUnits";
    private static final String ACDAmount = "ACDAmount";
    private static final String LPSRate = "LPSRate";
    private static final String DisputedAmount = "DisputedAmount";
    private static final String ArrearEC = "ArrearEC";
    private static final String ArrearFSA = "ArrearFSA";
    private static final String ArrearLPS = "ArrearLPS";
    private static final String ArrearFC = "ArrearFC";
    private static final String ArrearED = "ArrearED";
    private static final String ArrearMTax = "ArrearMTax";
    private static final String IsMeterOutside = "IsMeterOutside";
    private static final String BillBasis = "BillBasis";
    private static final String PreviousMeterRentPeriod = "PreviousMeterRentPeriod";
    private static final String CreateStamp = "createStamp";
    private static final String BinderInitDate = "BinderInitDate";
    private static final String MSDAmount = "MSDAmount";
    private static final String MeterMake = "MeterMake";
    private static final String CY = "CY";
    private static final String IsChequeAllowed = "IsChequeAllowed";
    private static final String BillBasisID = "BillBasisID";
    private static final String CurrentMeterStatus = "CurrentMeterStatus";
    private static final String CurrentReadRemarks = "CurrentReadRemarks";
    private static final String ConnectionType = "ConnectionType";
    private static final String ClassCode = "ClassCode";
    private static final String IsDownloadable = "IsDownloadable";
    private static final String Class = "Class";
    private static final String IsAMR = "isAMR";
    private static final String FileID = "FileID";
    private static final String DisconnectedPeriod = "DisconnectedPeriod";
    private static final String PreviousMeterStatus = "PreviousMeterStatus";
    private static final String IsServiceRentApplicable = "IsServiceRentApplicable";
    private static final String IsReconnected = "IsReconnected";
    private static final String IsWomenRebateAllowed = "IsWomenRebateAllowed";
    private static final String NoofFlats = "NoofFlats";
    private static final String ClassID = "ClassID";
    private static final String PreviousLoadPeriod = "PreviousLoadPeriod";
    private static final String FinalReadingDate = "FinalReadingDate";
    private static final String FinalReadingKWH = "FinalReadingKWH";
    private static final String FinalReadingKW = "FinalReadingKW";
    private static final String FinalReadingKVAH = "FinalReadingKVAH";
    private static final String FinalReadingKVA = "FinalReadingKVA";
    private static final String FinalReadRemarks = "FinalReadRemarks";
    private static final String FinalReadType = "FinalReadType";
    private static final String IsGlassBroken = "IsGlassBroken";
    private static final String IsSealBroken = "IsSealBroken";
    private static final String IsMeteratHeight = "IsMeteratHeight";
    private static final String IsProbeInstalled = "IsProbeInstalled";
    private static final String AccountID = "AccountID";
    private static final String BaseSubTariffCode = "BaseSubTariffCode";
    private static final String IsSubsidyApplicable = "IsSubsidyApplicable";
    private static final String IsDLMS = "IsDLMS";
    private static final String PreviousLoad = "PreviousLoad";
    private static final String PreviousReadingKVAH = "previousReadingKVAH";
    private static final String Address1 = "Address1";
    private static final String Address2 = "Address2";
    private static final String Address3 = "Address3";
    private static final String Address4 = "Address4";
    private static final String Address5 = "Address5";
    private static final String BINDER = "binder";
    private static final String BillMonth = "BillMonth";
    private static final String BillYear = "BillYear";
    private static final String ChargeID = "ChargeID";
    private static final String ChqDDFavrOf = "ChqDDFavrOf";
    private static final String Cmd = "cmd";
    private static final String ConsumerID = "ConsumerID";
    private static final String Data = "Data";
    private static final String EmailID = "EmailID";
    private static final String ExcessCredit = "ExcessCredit";
    private static final String HolidayDate = "HolidayDate";
    private static final String InstallmentAmount = "InstallmentAmount";
    private static final String IsConsumerOwnedCapacitor = "IsConsumerOwnedCapacitor";
    private static final String IsConsumerOwnedMeter = "IsConsumerOwnedMeter";
    private static final String IsFirstBill = "IsFirstBill";
    private static final String IsSeasonal = "IsSeasonal";
    private static final String Lat = "lat";
    private static final String Lng = "lng";
    private static final String LoadFactor = "LoadFactor";
    private static final String LowUnitsKVAH = "LowUnitsKVAH";
    private static final String MaxUnits = "MaxUnits";
    private static final String MeterChangeDate = "MeterChangeDate";
    private static final String MeterVoltage = "MeterVoltage";
    private static final String MultiplyingFactor = "MultiplyingFactor";
    private static final String NoofPlugs = "NoofPlugs";
    private static final String OldMeterMDIKVA = "OldMeterMDIKVA";
    private static final String OldMeterMDIKW = "OldMeterMDIKW";
    private static final String OldMeterStatus = "OldMeterStatus";
    private static final String PreviousBillBasis = "PreviousBillBasis";
    private static final String PreviousBillID = "PreviousBillID";
    private static final String PreviousMeterRent = "PreviousMeterRent";
    private static final String PreviousOKReadType = "PreviousOKReadType";
    private static final String PreviousOKReadingDate = "PreviousOKReadingDate";
    private static final String PreviousReadRemarks = "PreviousReadRemarks";
    private static final String PreviousReadType = "PreviousReadType";
    private static final String PreviousReadingDate = "PreviousReadingDate";
    private static final String PreviousReadingKVA = "PreviousReadingKVA";

    /**
     * Tod1 to Tod8 name eight register columns each for KWH, KVAH and KVA; in tblReadConsumer they
     * sit at positions 26-33, 35-42 and 43-50, which the positional readers depend on.
     */
    private static final String PreviousReadingKVAHTod1 = "previousReadingKVAHTod1";
    private static final String PreviousReadingKVAHTod2 = "previousReadingKVAHTod2";
    private static final String PreviousReadingKVAHTod3 = "previousReadingKVAHTod3";
    private static final String PreviousReadingKVAHTod4 = "previousReadingKVAHTod4";
    private static final String PreviousReadingKVAHTod5 = "previousReadingKVAHTod5";
    private static final String PreviousReadingKVAHTod6 = "previousReadingKVAHTod6";
    private static final String PreviousReadingKVAHTod7 = "previousReadingKVAHTod7";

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
    /**
     * Table names used when onUpgrade drops tables; each must equal the name used in onCreate,
     * otherwise DROP TABLE IF EXISTS silently removes nothing and the following CREATE TABLE fails
     * with a table-already-exists error.
     */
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


    /**
     * SQLiteOpenHelper opens or creates the file lazily on the first getWritableDatabase call, and
     * then runs onCreate, onUpgrade or onDowngrade by comparing DATABASE_VERSION with the version
     * recorded in the file.
     */
    public DatabaseHandler(Context context) {
        // Raising DATABASE_VERSION above the version stored on a device makes the helper call
        // onUpgrade, which drops every table; lowering it calls onDowngrade, which does the same,
        // so any version change empties the local data.
        super(context, "UhbvnSpotBill", null, DATABASE_VERSION);
    }

    /**
     * Runs when the file has no schema yet and again after onUpgrade has dropped everything. It
     * creates 15 tables; most statements are literals here rather than the constants above, so a
     * schema change has to be made in the statement this method actually executes.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The 21-column order here is what getAllConsumer indexes by position.
        db.execSQL("create table tblConsume( subdivisioncode text not null, ledgercode text not null, accountno text not null, checkdigit text, contractno text, consumername text, fathername text, address text, village text, locationcode integer, tariffcode text, connectedload text, mf text, binder text, meterno text, prevreadingKWH text, prevreadingKVAH text, mdi text, cmd text, id text, status text);");
        // tblReadConsumer column order is a contract: every positional reader of this table reads
        // 71 columns, requestID at 0 through status at 70, so a new column can only be appended
        // after status unless every index in those readers is shifted with it.
        db.execSQL(READING_CONSUMER_TABLE);
        // Both survey columns are NOT NULL, so a row with a null id or url cannot be stored.
        db.execSQL("create table tblSurvey( id text not null, url text not null);");
        // url is NOT NULL, so insetBill with a null url makes insert return -1 and stores nothing.
        db.execSQL("create table tblDistribution( InputID text not null, url text not null, createStamp text);");
        // InputID and url are NOT NULL while createStamp and ConsumerID may be null;
        // insertReadingData with a null imageUrl stores nothing.
        db.execSQL("create table tblMeterReasing( InputID text not null, url text not null, createStamp text,ConsumerID text);");
        // Only id is required in tblTrack; lat, lng and createStamp may be null, but deleteTrack
        // cannot bind a null to find such a row again.
        db.execSQL("create table tblTrack( id text not null, lat text, lng text, createStamp text);");
        // tblException has no NOT NULL constraint, so insertException accepts nulls in every
        // field.
        db.execSQL("create table tblException( accountno text, status text, Reason text, url text);");
        // BillBasisID is NOT NULL but not unique, so reloading the same rules without clearing the
        // table duplicates them.
        db.execSQL("create table tblBillBasis(BillBasisID text not null, PreviousMeterStatus text, CurrentMeterStatus text, CurrentReadRemarks text, BillBasis text, Status text)");
        db.execSQL("CREATE TABLE tblClass(ClassID TEXT, ClassCode TEXT, Class TEXT, NormativeUnits NUMERIC);");
        // TariffDetailID is the INTEGER PRIMARY KEY; a repeated id is rejected and the earlier
        // slab stays.
        db.execSQL("CREATE TABLE tblTariffDetail(TariffDetailID INTEGER PRIMARY KEY, TariffID TEXT, MinUnits NUMERIC, MaxUnits NUMERIC, Period INTEGER, RateperUnit NUMERIC, Status TEXT)");
        db.execSQL("CREATE TABLE tblCharge(ChargeID INTEGER PRIMARY KEY, ChargeCode TEXT, ChargeName TEXT, GroupID TEXT, SortOrder INTEGER, Status TEXT)");
        // TariffID is the INTEGER PRIMARY KEY of tblTariff; the many other tariff rows of one sub
        // tariff differ by charge code, bands and dates.
        db.execSQL("CREATE TABLE tblTariff(TariffID INTEGER PRIMARY KEY, tariffcode TEXT, SubTariffCode TEXT, ChargeCode TEXT, " +
                "EffectiveDate INTEGER, CessationDate INTEGER, MinConsumption NUMERIC, MaxConsumption NUMERIC, MinLoad NUMERIC, MaxLoad NUMERIC, MinVoltage NUMERIC, MaxVoltage NUMERIC, TariffPeriod INTEGER, " +
                "LoadFactor INTEGER, SwingCode TEXT, SwingUnits INTEGER, LoadUnit TEXT, TariffUnit TEXT, NormativeUnits NUMERIC, GracePeriod INTEGER, IsDefault INTEGER, Status TEXT, BaseSubTariffCode TEXT)");
        // The column list must contain every name that insertMeterBlank puts and getConsumerData
        // and getMeterBlank read; an unknown name makes insert return -1, and getColumnIndex
        // returns -1 for a name that is absent.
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
        // Rows carry Status '1' when written by insertGenerateBill; no reader here filters on it.
        db.execSQL("create table tblGenerateBill(AccountID TEXT, MeterBlankID TEXT, Data TEXT, Status TEXT)");
        // HolidayDate is free text compared by nothing in this class; getHolidayList hands it back
        // unchanged.
        db.execSQL("create table tblHoliday(DateId Integer PRIMARY KEY AUTOINCREMENT, HolidayDate Text, Status Text)");
    }

    /**
     * Schema changes are not migrated: every table is dropped and recreated empty, so consumers,
     * readings, bills, track points and tariff master data are all lost whenever the version
     * changes.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // IF EXISTS lets the upgrade run even when an older version never created a given table.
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


        // Recreating through onCreate gives the upgraded file exactly the schema of a fresh
        // install.
        onCreate(db);
    }

    /**
     * SQLiteOpenHelper's default onDowngrade throws, so routing it to onUpgrade means a build with
     * a lower DATABASE_VERSION wipes and rebuilds the tables instead of failing to open the
     * database.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

    /* Accept Exception Service Call
     * */
    public synchronized void insertException(String Accountno, String data, String status, String reason) {
        // Stores one exception entry: Accountno goes into accountno, data into url, and status and
        // reason into their own columns. tblException has no key, so repeated calls for one
        // account add rows, and deleteException later removes all of them together.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("accountno", Accountno);
        values.put(STATUS, status);
        values.put(Reason, reason);
        values.put(URL, data);
        // Inserting Row
        db.insert(TABLE_EXCEPTIONS, null, values);
        db.close(); // Closing database connection

    }

    /**
     * Database queries and updates for exceptions, consumers, readings and surveys.
     */
public ArrayList<MyExceptionModel> getAllException() {
    ArrayList<MyExceptionModel> list = new ArrayList<>();
    // A writable connection is used even for this read; the helper hands out the same cached
    // connection either way.
    SQLiteDatabase db = this.getWritableDatabase();
    Cursor cursor = db.rawQuery("SELECT  * FROM tblException", null);

    // moveToFirst is false on an empty result, which skips the do-while so no empty model is
    // added.
    if (cursor != null && cursor.moveToFirst()) {
        do {
            MyExceptionModel model = new MyExceptionModel();
            model.setAccountNo(cursor.getString(0));
            model.setFlag(cursor.getString(1));
            model.setReason(cursor.getString(2));
            model.setData(cursor.getString(3));
            list.add(model);
        } while (cursor.moveToNext());
    }
    // The cursor is closed before the connection; closing the connection means the next method
    // reopens the file.
    cursor.close();
    db.close();
    return list;
}

/**
 * Removes every tblException row for the account number, whatever its status, then closes the
 * connection.
 */
public void deleteException(String accno) {
    SQLiteDatabase db = this.getWritableDatabase();
    // accno is bound directly, so a null value throws IllegalArgumentException during binding
    // instead of deleting anything.
    db.delete("tblException", "accountno= ?", new String[]{accno});
    db.close();
}


//    Sets the status of a consumer row from 1 to 2
public synchronized void update(String InputID) {

    // Only rows whose status is currently 1 change; with text affinity on status the literal 1 is
    // compared as '1', so a row already at '2' is left alone and a second call has no further
    // effect.
    String update = "id = ? AND status =1";
    SQLiteDatabase db = this.getWritableDatabase();
    ContentValues cv = new ContentValues();
    cv.put("status", "2");
    // String.valueOf turns a null InputID into the text 'null' rather than a null bind value,
    // which Android rejects with IllegalArgumentException, so such a call just matches no ordinary
    // row.
    db.update("tblConsume", cv, update, new String[]{String.valueOf(InputID)});
    db.close();
}

    /**
     * Marks the tblReadConsumer rows for this InputID and ConsumerID pair as handled by moving
     * status from 1 to 2, the same transition update applies to tblConsume. Rows in any other
     * state are untouched, and if several rows share the pair, every one of them still at 1
     * changes.
     */
    public synchronized void updateReading(String inputID, String consumerID) {

        String update = "InputID=? AND ConsumerID=? AND status=1";
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("status", "2");
        db.update("tblReadConsumer", cv, update, new String[]{String.valueOf(inputID), String.valueOf(consumerID)});
        db.close();
    }

    /**
     * Overwrites the url of the tblMeterReasing rows for the object's InputID and ConsumerID with
     * the whole JSON text of orgObject, so the stored payload afterwards also contains those two
     * keys.
     */
    public synchronized void updateMDI(JSONObject orgObject) {
        try {

            String update = "InputID=? AND ConsumerID=?";
            // getString throws JSONException when either key is missing; that happens before the
            // database is opened, and the catch below only prints the stack trace, so the call
            // changes nothing.
            String[] args = new String[]{orgObject.getString("InputID"), orgObject.getString("ConsumerID")};
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("url", orgObject.toString());
            // tblMeterReasing has no status column, so every row with the pair receives the same
            // url.
            db.update("tblMeterReasing", cv, update, args);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

/**
 * Rebuilds a ConsumerModel for each tblConsume row from positions 0 to 20 of the CREATE TABLE
 * order, subdivisioncode first and status last. locationcode is declared integer but read with
 * getString, which returns its text form.
 */
public synchronized ArrayList<ConsumerModel> getAllConsumer() {
    ArrayList<ConsumerModel> list = new ArrayList<>();
    SQLiteDatabase db = this.getWritableDatabase();
    // SELECT * returns columns in declaration order, which is what makes the fixed indexes below
    // line up.
    Cursor cursor = db.rawQuery("SELECT  * FROM tblConsume", null);
    // looping through all rows and adding to list
    if (cursor != null && cursor.moveToFirst()) {
        do {
            ConsumerModel flag = new ConsumerModel();
            flag.setSubDivisionCode(cursor.getString(0));
            flag.setLedgerCode(cursor.getString(1));
            flag.setAccountNo(cursor.getString(2));
            flag.setCheckDigit(cursor.getString(3));
            flag.setContractNo(cursor.getString(4));
            flag.setConsumerName(cursor.getString(5));
            flag.setFatherName(cursor.getString(6));
            flag.setAddress(cursor.getString(7));
            flag.setVillage(cursor.getString(8));
            flag.setLocationCode(cursor.getString(9));
            flag.setTariffCode(cursor.getString(10));
            flag.setConnectedLoad(cursor.getString(11));

            // Position 12 is mf, 13 binder and 14 meterno; reordering the DDL would move these
            // values into the wrong setters without any error.
            flag.setMF(cursor.getString(12));
            flag.setBinder(cursor.getString(13));
            flag.setMeterNo(cursor.getString(14));
            flag.setPrevReadingKWH(cursor.getString(15));
            flag.setPrevReadingKVAH(cursor.getString(16));
            flag.setMDI(cursor.getString(17));
            flag.setCMD(cursor.getString(18));

            flag.setId(cursor.getString(19));
            flag.setStatus(cursor.getString(20));

            list.add(flag);
        } while (cursor.moveToNext());
    }

    cursor.close();
    db.close();


    return list;
}


/**
 * Returns the number of tblSurvey rows; count(*) always yields one row, so the final return of 0
 * is reached only if that row cannot be read.
 */
public int getSurveyCount() {

    String countQuery = "Select count(*) from tblSurvey";
    SQLiteDatabase db = this.getWritableDatabase();
    Cursor cursor = db.rawQuery(countQuery, null);
    cursor.moveToFirst();
    if (cursor.moveToFirst()) {
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    cursor.close();
    return 0;
}

/**
 * Returns the url at position 1 of every survey row, in table order; the ids are not returned with
 * them.
 */
public ArrayList<String> getSurveyedUrl() {
    ArrayList<String> list = new ArrayList<>();
    SQLiteDatabase db = this.getWritableDatabase();
    Cursor cursor = db.rawQuery("SELECT  * FROM tblSurvey", null);
    // looping through all rows and adding to list
    if (cursor != null) {
        if (cursor.moveToFirst()) {
            do {
                list.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();
    }
    db.close();
    return list;
}

/**
 * Deletes every tblSurvey row whose id column equals the argument, then closes the connection.
 */
public void deleteSurveyUrl(String accno) {
    SQLiteDatabase db = this.getWritableDatabase();
    db.delete("tblSurvey", "id= ?", new String[]{accno});
    db.close();
}


    /**
     * Writes one tblReadConsumer row with each value put under its column name, so the order of
     * these puts is free; every name must exist in the table, since an unknown one makes insert
     * return -1 without a row. Nothing checks for duplicates, so inserting a consumer twice gives
     * two rows and the single-row readers return whichever SQLite yields first.
     */
    public synchronized void insertReadingConsumer(ReadingConsumerModel model) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("requestID", model.getRequestID());
        cv.put("officeCode", model.getOfficeCode());
        cv.put("billCycle", model.getBillCycle());
        cv.put("preCheckID", model.getPreCheckID());
        cv.put("accountno", model.getAccountNo());
        cv.put("contractno", model.getContractNo());
        cv.put("consumername", model.getConsumerName());
        cv.put("address", model.getAddress());
        cv.put("mobileNo", model.getMobileNo());
        cv.put("tariffcode", model.getTariffCode());
        cv.put("sanctionedLoad", model.getSanctionedLoad());
        cv.put("meterType", model.getMeterType());
        cv.put("meterPhase", model.getMeterPhase());
        cv.put("servicePointID", model.getServicePointID());
        cv.put("meterID", model.getMeterID());
        cv.put("badgeNo", model.getBadgeNo());
        cv.put("materMake", model.getMaterMake());
        cv.put("meterno", model.getMeterNo());
        cv.put("createStamp", model.getCreateStamp());
        cv.put("meterConfigID", model.getMeterConfigID());
        cv.put("prevOkReadingDate", model.getPrevOkReadingDate());
        cv.put("isAMR", model.getIsAMR());
        cv.put("prevReadingDate", model.getPrevReadingDate());
        cv.put("prevMeterStatus", model.getPrevMeterStatus());
        cv.put("prevMrSource", model.getPrevMrSource());
        cv.put("previousReadingKWH", model.getPreviousReadingKWH());
        cv.put("previousReadingKWHTod1", model.getPreviousReadingKWHTod1());
        cv.put("previousReadingKWHTod2", model.getPreviousReadingKWHTod2());
        cv.put("previousReadingKWHTod3", model.getPreviousReadingKWHTod3());
        cv.put("previousReadingKWHTod4", model.getPreviousReadingKWHTod4());
        cv.put("previousReadingKWHTod5", model.getPreviousReadingKWHTod5());
        cv.put("previousReadingKWHTod6", model.getPreviousReadingKWHTod6());
        cv.put("previousReadingKWHTod7", model.getPreviousReadingKWHTod7());
        cv.put("previousReadingKWHTod8", model.getPreviousReadingKWHTod8());
        cv.put("previousReadingKVAH", model.getPreviousReadingKVAH());
        cv.put("previousReadingKVAHTod1", model.getPreviousReadingKVAHTod1());
        cv.put("previousReadingKVAHTod2", model.getPreviousReadingKVAHTod2());
        cv.put("previousReadingKVAHTod3", model.getPreviousReadingKVAHTod3());
        cv.put("previousReadingKVAHTod4", model.getPreviousReadingKVAHTod4());
        cv.put("previousReadingKVAHTod5", model.getPreviousReadingKVAHTod5());
        cv.put("previousReadingKVAHTod6", model.getPreviousReadingKVAHTod6());
        cv.put("previousReadingKVAHTod7", model.getPreviousReadingKVAHTod7());
        cv.put("previousReadingKVAHTod8", model.getPreviousReadingKVAHTod8());
        cv.put("previousReadingKVATod1", model.getPreviousReadingKVATod1());
        cv.put("previousReadingKVATod2", model.getPreviousReadingKVATod2());
        cv.put("previousReadingKVATod3", model.getPreviousReadingKVATod3());
        cv.put("previousReadingKVATod4", model.getPreviousReadingKVATod4());
        cv.put("previousReadingKVATod5", model.getPreviousReadingKVATod5());
        cv.put("previousReadingKVATod6", model.getPreviousReadingKVATod6());
        cv.put("previousReadingKVATod7", model.getPreviousReadingKVATod7());
        cv.put("previousReadingKVATod8", model.getPreviousReadingKVATod8());
        cv.put("prevReadingKW", model.getPrevReadingKW());
        cv.put("dTNo", model.getDTNo());
        cv.put("poleNo", model.getPoleNo());
        cv.put("precisionKWH", model.getPrecisionKWH());
        cv.put("precisionKVAH", model.getPrecisionKVAH());
        cv.put("precisionKVA", model.getPrecisionKVA());
        cv.put("precisionKW", model.getPrecisionKW());
        cv.put("binderCode", model.getBinderCode());
        cv.put("locationcode", model.getLocationCode());
        cv.put("InputID", model.getInputID());
        cv.put("IsMeterOutside", model.getIsMeterOutside());
        cv.put("IsMeteratHeight", model.getIsMeteratHeight());
        cv.put("IsProbeInstalled", model.getIsProbeInstalled());
        cv.put("glassCode", model.getGlassCode());
        cv.put("IsDownload", model.getIsDownload());
        cv.put("IsSealBroken", model.getIsSealBroken());
        cv.put("meterStandard", model.getMeterStandard());
        cv.put("AvgUnit", model.getAvgUnit());
        cv.put("ConsumerID", model.getConsumerID());
        // status comes from the model; getPendingReadingConsumer later selects rows whose status
        // is 1, and updateReading moves them to 2.
        cv.put("status", model.getStatus());
        // insert returns -1 on failure instead of throwing, and the result is not checked, so a
        // failed insert is visible only through the readers.
        db.insert("tblReadConsumer", null, cv);
        db.close();
    }

    /**
     * Returns a model for the first row whose accountno equals the upper-cased argument; with no
     * match the model comes back new and unfilled rather than null, so callers must test a field,
     * not the reference. UPPER applies only to the argument, so an account number stored with
     * lower-case letters is not found.
     */
    public synchronized ReadingConsumerModel getConsumerData(String accountNo) {

        ReadingConsumerModel model = new ReadingConsumerModel();
        String query = "SELECT  * FROM tblReadConsumer WHERE accountno=UPPER(?);";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(accountNo)});

        // Indexes follow the tblReadConsumer column order, requestID at 0 through status at 70;
        // only the first matching row is read.
        if (cursor != null && cursor.moveToFirst()) {
            model.setRequestID(cursor.getString(0));
            model.setOfficeCode(cursor.getString(1));
            model.setBillCycle(cursor.getString(2));
            model.setPreCheckID(cursor.getString(3));
            model.setAccountNo(cursor.getString(4));
            model.setContractNo(cursor.getString(5));
            model.setConsumerName(cursor.getString(6));
            model.setAddress(cursor.getString(7));
            model.setMobileNo(cursor.getString(8));
            model.setTariffCode(cursor.getString(9));
            model.setSanctionedLoad(cursor.getString(10));
            model.setMeterType(cursor.getString(11));
            model.setMeterPhase(cursor.getString(12));
            model.setServicePointID(cursor.getString(13));
            model.setMeterID(cursor.getString(14));
            model.setBadgeNo(cursor.getString(15));
            model.setMaterMake(cursor.getString(16));
            model.setMeterNo(cursor.getString(17));
            model.setCreateStamp(cursor.getString(18));
            model.setMeterConfigID(cursor.getString(19));
            model.setPrevOkReadingDate(cursor.getString(20));
            model.setIsAMR(cursor.getString(21));
            model.setPrevReadingDate(cursor.getString(22));
            model.setPrevMeterStatus(cursor.getString(23));
            model.setPrevMrSource(cursor.getString(24));
            // Positions 25 to 33 are the KWH reading and its Tod1 to Tod8 registers, in the same
            // order as the DDL.
            model.setPreviousReadingKWH(cursor.getString(25));
            model.setPreviousReadingKWHTod1(cursor.getString(26));
            model.setPreviousReadingKWHTod2(cursor.getString(27));
            model.setPreviousReadingKWHTod3(cursor.getString(28));
            model.setPreviousReadingKWHTod4(cursor.getString(29));
            model.setPreviousReadingKWHTod5(cursor.getString(30));
            model.setPreviousReadingKWHTod6(cursor.getString(31));
            model.setPreviousReadingKWHTod7(cursor.getString(32));
            model.setPreviousReadingKWHTod8(cursor.getString(33));
            // Positions 34 to 42 are the KVAH reading and its eight registers; the KVA registers
            // at 43 to 50 have no plain KVA column before them.
            model.setPreviousReadingKVAH(cursor.getString(34));
            model.setPreviousReadingKVAHTod1(cursor.getString(35));
            model.setPreviousReadingKVAHTod2(cursor.getString(36));
            model.setPreviousReadingKVAHTod3(cursor.getString(37));
            model.setPreviousReadingKVAHTod4(cursor.getString(38));
            model.setPreviousReadingKVAHTod5(cursor.getString(39));
            model.setPreviousReadingKVAHTod6(cursor.getString(40));
            model.setPreviousReadingKVAHTod7(cursor.getString(41));
            model.setPreviousReadingKVAHTod8(cursor.getString(42));
            model.setPreviousReadingKVATod1(cursor.getString(43));
            model.setPreviousReadingKVATod2(cursor.getString(44));
            model.setPreviousReadingKVATod3(cursor.getString(45));
            model.setPreviousReadingKVATod4(cursor.getString(46));
            model.setPreviousReadingKVATod5(cursor.getString(47));
            model.setPreviousReadingKVATod6(cursor.getString(48));
            model.setPreviousReadingKVATod7(cursor.getString(49));
            model.setPreviousReadingKVATod8(cursor.getString(50));
            // Position 51 is prevReadingKW, which the DDL places after the KVA registers.
            model.setPrevReadingKW(cursor.getString(51));
            model.setDTNo(cursor.getString(52));
            model.setPoleNo(cursor.getString(53));
            model.setPrecisionKWH(cursor.getString(54));
            model.setPrecisionKVAH(cursor.getString(55));
            model.setPrecisionKVA(cursor.getString(56));
            model.setPrecisionKW(cursor.getString(57));
            model.setBinderCode(cursor.getString(58));
            model.setLocationCode(cursor.getString(59));
            // InputID at 60 and ConsumerID at 69 are the pair that links this consumer to
            // tblMeterReasing rows.
            model.setInputID(cursor.getString(60));
            model.setIsMeterOutside(cursor.getString(61));
            model.setIsMeteratHeight(cursor.getString(62));
            model.setIsProbeInstalled(cursor.getString(63));
            model.setGlassCode(cursor.getString(64));
            model.setIsDownload(cursor.getString(65));
            model.setIsSealBroken(cursor.getString(66));
            model.setMeterStandard(cursor.getString(67));
            model.setAvgUnit(cursor.getString(68));
            model.setConsumerID(cursor.getString(69));
            model.setStatus(cursor.getString(70));


        }
        cursor.close();
        db.close();
        return model;
    }

    /**
     * Builds 'accountno/contractno' from the first row for the pair, e.g. account A100 and
     * contract 2001 give 'A100/2001'; a null column shows up as the text null, and no match leaves
     * the empty string.
     */
    public synchronized String getConsumerAccNo(String inputid, String consumerId) {

        String accno = "";
        String query = "SELECT accountno,contractno FROM tblReadConsumer WHERE InputID=? AND ConsumerID=?";
        SQLiteDatabase db = this.getWritableDatabase();
        // Only two columns are selected, so positions 0 and 1 here refer to accountno and
        // contractno, not to the table order.
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(inputid), String.valueOf(consumerId)});

        if (cursor != null && cursor.moveToFirst()) {
            accno = cursor.getString(0) + "/" + cursor.getString(1);
        }
        cursor.close();
        db.close();
        return accno;
    }

    /**
     * Same positional mapping as getConsumerData, but the contract number is compared exactly,
     * without upper-casing; an unknown number yields an unfilled model.
     */
    public synchronized ReadingConsumerModel getConsumerDataContractNo(String ContractNo) {

        ReadingConsumerModel model = new ReadingConsumerModel();
        String query = "SELECT  * FROM tblReadConsumer WHERE contractno=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(ContractNo)});

        if (cursor != null && cursor.moveToFirst()) {
            model.setRequestID(cursor.getString(0));
            model.setOfficeCode(cursor.getString(1));
            model.setBillCycle(cursor.getString(2));
            model.setPreCheckID(cursor.getString(3));
            model.setAccountNo(cursor.getString(4));
            model.setContractNo(cursor.getString(5));
            model.setConsumerName(cursor.getString(6));
            model.setAddress(cursor.getString(7));
            model.setMobileNo(cursor.getString(8));
            model.setTariffCode(cursor.getString(9));
            model.setSanctionedLoad(cursor.getString(10));
            model.setMeterType(cursor.getString(11));
            model.setMeterPhase(cursor.getString(12));
            model.setServicePointID(cursor.getString(13));
            model.setMeterID(cursor.getString(14));
            model.setBadgeNo(cursor.getString(15));
            model.setMaterMake(cursor.getString(16));
            model.setMeterNo(cursor.getString(17));
            model.setCreateStamp(cursor.getString(18));
            model.setMeterConfigID(cursor.getString(19));
            model.setPrevOkReadingDate(cursor.getString(20));
            model.setIsAMR(cursor.getString(21));
            model.setPrevReadingDate(cursor.getString(22));
            model.setPrevMeterStatus(cursor.getString(23));
            model.setPrevMrSource(cursor.getString(24));
            model.setPreviousReadingKWH(cursor.getString(25));
            model.setPreviousReadingKWHTod1(cursor.getString(26));
            model.setPreviousReadingKWHTod2(cursor.getString(27));
            model.setPreviousReadingKWHTod3(cursor.getString(28));
            model.setPreviousReadingKWHTod4(cursor.getString(29));
            model.setPreviousReadingKWHTod5(cursor.getString(30));
            model.setPreviousReadingKWHTod6(cursor.getString(31));
            model.setPreviousReadingKWHTod7(cursor.getString(32));
            model.setPreviousReadingKWHTod8(cursor.getString(33));
            model.setPreviousReadingKVAH(cursor.getString(34));
            model.setPreviousReadingKVAHTod1(cursor.getString(35));
            model.setPreviousReadingKVAHTod2(cursor.getString(36));
            model.setPreviousReadingKVAHTod3(cursor.getString(37));
            model.setPreviousReadingKVAHTod4(cursor.getString(38));
            model.setPreviousReadingKVAHTod5(cursor.getString(39));
            model.setPreviousReadingKVAHTod6(cursor.getString(40));
            model.setPreviousReadingKVAHTod7(cursor.getString(41));
            model.setPreviousReadingKVAHTod8(cursor.getString(42));
            model.setPreviousReadingKVATod1(cursor.getString(43));
            model.setPreviousReadingKVATod2(cursor.getString(44));
            model.setPreviousReadingKVATod3(cursor.getString(45));
            model.setPreviousReadingKVATod4(cursor.getString(46));
            model.setPreviousReadingKVATod5(cursor.getString(47));
            model.setPreviousReadingKVATod6(cursor.getString(48));
            model.setPreviousReadingKVATod7(cursor.getString(49));
            model.setPreviousReadingKVATod8(cursor.getString(50));
            model.setPrevReadingKW(cursor.getString(51));
            model.setDTNo(cursor.getString(52));
            model.setPoleNo(cursor.getString(53));
            model.setPrecisionKWH(cursor.getString(54));
            model.setPrecisionKVAH(cursor.getString(55));
            model.setPrecisionKVA(cursor.getString(56));
            model.setPrecisionKW(cursor.getString(57));
            model.setBinderCode(cursor.getString(58));
            model.setLocationCode(cursor.getString(59));
            model.setInputID(cursor.getString(60));
            model.setIsMeterOutside(cursor.getString(61));
            model.setIsMeteratHeight(cursor.getString(62));
            model.setIsProbeInstalled(cursor.getString(63));
            model.setGlassCode(cursor.getString(64));
            model.setIsDownload(cursor.getString(65));
            model.setIsSealBroken(cursor.getString(66));
            model.setMeterStandard(cursor.getString(67));
            model.setAvgUnit(cursor.getString(68));
            model.setConsumerID(cursor.getString(69));
            model.setStatus(cursor.getString(70));

        }
        cursor.close();
        db.close();
        return model;
    }

    /**
     * Returns "InputID@ConsumerID" for the given contract number, or an empty string.
     */
    public synchronized String getConsumeContractNo(String contractNo) {
        // Only the first row counts when several share the contract number; a null InputID or
        // ConsumerID appears as the text null, e.g. 'null@7'.
        String consumerData="";
        String selectQuery = "SELECT InputID,ConsumerID FROM tblReadConsumer WHERE contractno=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(contractNo)});
        if (c != null ) {
            if (c.moveToFirst()) {
                consumerData = c.getString(0)+"@"+c.getString(1);
            }
        }
        c.close();
        db.close();
        return consumerData;
    }


    /**
     * Collects every consumer sharing the mobile number, in table order, instead of just the
     * first; an unknown number gives an empty list.
     */
    public synchronized ArrayList<ReadingConsumerModel> getConsumerByMobileNo(String mobileNo) {
        ArrayList<ReadingConsumerModel> readingConsumerModels;

        readingConsumerModels = new ArrayList<ReadingConsumerModel>();
        String selectQuery = "SELECT  * FROM tblReadConsumer WHERE mobileNo=?;";
        SQLiteDatabase db = this.getWritableDatabase();
        // String.valueOf makes a null mobile number the text 'null', so the query runs and
        // normally finds nothing.
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(mobileNo)});
        if (c != null ) {
            if (c.moveToFirst()) {
                do {
                    ReadingConsumerModel readingConsumer = new ReadingConsumerModel();
                    readingConsumer.setRequestID(c.getString(0));
                    readingConsumer.setOfficeCode(c.getString(1));
                    readingConsumer.setBillCycle(c.getString(2));
                    readingConsumer.setPreCheckID(c.getString(3));
                    readingConsumer.setAccountNo(c.getString(4));
                    readingConsumer.setContractNo(c.getString(5));
                    readingConsumer.setConsumerName(c.getString(6));
                    readingConsumer.setAddress(c.getString(7));
                    readingConsumer.setMobileNo(c.getString(8));
                    readingConsumer.setTariffCode(c.getString(9));
                    readingConsumer.setSanctionedLoad(c.getString(10));
                    readingConsumer.setMeterType(c.getString(11));
                    readingConsumer.setMeterPhase(c.getString(12));
                    readingConsumer.setServicePointID(c.getString(13));
                    readingConsumer.setMeterID(c.getString(14));
                    readingConsumer.setBadgeNo(c.getString(15));
                    readingConsumer.setMaterMake(c.getString(16));
                    readingConsumer.setMeterNo(c.getString(17));
                    readingConsumer.setCreateStamp(c.getString(18));
                    readingConsumer.setMeterConfigID(c.getString(19));
                    readingConsumer.setPrevOkReadingDate(c.getString(20));
                    readingConsumer.setIsAMR(c.getString(21));
                    readingConsumer.setPrevReadingDate(c.getString(22));
                    readingConsumer.setPrevMeterStatus(c.getString(23));
                    readingConsumer.setPrevMrSource(c.getString(24));
                    readingConsumer.setPreviousReadingKWH(c.getString(25));
                    readingConsumer.setPreviousReadingKWHTod1(c.getString(26));
                    readingConsumer.setPreviousReadingKWHTod2(c.getString(27));
                    readingConsumer.setPreviousReadingKWHTod3(c.getString(28));
                    readingConsumer.setPreviousReadingKWHTod4(c.getString(29));
                    readingConsumer.setPreviousReadingKWHTod5(c.getString(30));
                    readingConsumer.setPreviousReadingKWHTod6(c.getString(31));
                    readingConsumer.setPreviousReadingKWHTod7(c.getString(32));
                    readingConsumer.setPreviousReadingKWHTod8(c.getString(33));
                    readingConsumer.setPreviousReadingKVAH(c.getString(34));
                    readingConsumer.setPreviousReadingKVAHTod1(c.getString(35));
                    readingConsumer.setPreviousReadingKVAHTod2(c.getString(36));
                    readingConsumer.setPreviousReadingKVAHTod3(c.getString(37));
                    readingConsumer.setPreviousReadingKVAHTod4(c.getString(38));
                    readingConsumer.setPreviousReadingKVAHTod5(c.getString(39));
                    readingConsumer.setPreviousReadingKVAHTod6(c.getString(40));
                    readingConsumer.setPreviousReadingKVAHTod7(c.getString(41));
                    readingConsumer.setPreviousReadingKVAHTod8(c.getString(42));
                    readingConsumer.setPreviousReadingKVATod1(c.getString(43));
                    readingConsumer.setPreviousReadingKVATod2(c.getString(44));
                    readingConsumer.setPreviousReadingKVATod3(c.getString(45));
                    readingConsumer.setPreviousReadingKVATod4(c.getString(46));
                    readingConsumer.setPreviousReadingKVATod5(c.getString(47));
                    readingConsumer.setPreviousReadingKVATod6(c.getString(48));
                    readingConsumer.setPreviousReadingKVATod7(c.getString(49));
                    readingConsumer.setPreviousReadingKVATod8(c.getString(50));

                    readingConsumer.setPrevReadingKW(c.getString(51));
                    readingConsumer.setDTNo(c.getString(52));
                    readingConsumer.setPoleNo(c.getString(53));
                    readingConsumer.setPrecisionKWH(c.getString(54));
                    readingConsumer.setPrecisionKVAH(c.getString(55));
                    readingConsumer.setPrecisionKVA(c.getString(56));
                    readingConsumer.setPrecisionKW(c.getString(57));
                    readingConsumer.setBinderCode(c.getString(58));
                    readingConsumer.setLocationCode(c.getString(59));
                    readingConsumer.setInputID(c.getString(60));

                    readingConsumer.setIsMeterOutside(c.getString(61));
                    readingConsumer.setIsMeteratHeight(c.getString(62));
                    readingConsumer.setIsProbeInstalled(c.getString(63));
                    readingConsumer.setGlassCode(c.getString(64));
                    readingConsumer.setIsDownload(c.getString(65));
                    readingConsumer.setIsSealBroken(c.getString(66));

                    readingConsumer.setMeterStandard(c.getString(67));
                    readingConsumer.setAvgUnit(c.getString(68));
                    readingConsumer.setConsumerID(c.getString(69));
                    readingConsumer.setStatus(c.getString(70));

                    readingConsumerModels.add(readingConsumer);
                }while (c.moveToNext());
            }
        }
        c.close();
        db.close();
        return readingConsumerModels;
    }

    /**
     * Exact match on meterno; only the first row is read, and an unfilled model comes back when
     * none matches.
     */
    public synchronized ReadingConsumerModel getConsumerByMeterNo(String meterNo) {
        ReadingConsumerModel readingConsumer = new ReadingConsumerModel();
        String selectQuery = "SELECT  * FROM tblReadConsumer WHERE meterno=?;";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(meterNo)});
        if (c != null ) {
            if (c.moveToFirst()) {

                    readingConsumer.setRequestID(c.getString(0));
                    readingConsumer.setOfficeCode(c.getString(1));
                    readingConsumer.setBillCycle(c.getString(2));
                    readingConsumer.setPreCheckID(c.getString(3));
                    readingConsumer.setAccountNo(c.getString(4));
                    readingConsumer.setContractNo(c.getString(5));
                    readingConsumer.setConsumerName(c.getString(6));
                    readingConsumer.setAddress(c.getString(7));
                    readingConsumer.setMobileNo(c.getString(8));
                    readingConsumer.setTariffCode(c.getString(9));
                    readingConsumer.setSanctionedLoad(c.getString(10));
                    readingConsumer.setMeterType(c.getString(11));
                    readingConsumer.setMeterPhase(c.getString(12));
                    readingConsumer.setServicePointID(c.getString(13));
                    readingConsumer.setMeterID(c.getString(14));
                    readingConsumer.setBadgeNo(c.getString(15));
                    readingConsumer.setMaterMake(c.getString(16));
                    readingConsumer.setMeterNo(c.getString(17));
                    readingConsumer.setCreateStamp(c.getString(18));
                    readingConsumer.setMeterConfigID(c.getString(19));
                    readingConsumer.setPrevOkReadingDate(c.getString(20));
                    readingConsumer.setIsAMR(c.getString(21));
                    readingConsumer.setPrevReadingDate(c.getString(22));
                    readingConsumer.setPrevMeterStatus(c.getString(23));
                    readingConsumer.setPrevMrSource(c.getString(24));
                    readingConsumer.setPreviousReadingKWH(c.getString(25));
                    readingConsumer.setPreviousReadingKWHTod1(c.getString(26));
                    readingConsumer.setPreviousReadingKWHTod2(c.getString(27));
                    readingConsumer.setPreviousReadingKWHTod3(c.getString(28));
                    readingConsumer.setPreviousReadingKWHTod4(c.getString(29));
                    readingConsumer.setPreviousReadingKWHTod5(c.getString(30));
                    readingConsumer.setPreviousReadingKWHTod6(c.getString(31));
                    readingConsumer.setPreviousReadingKWHTod7(c.getString(32));
                    readingConsumer.setPreviousReadingKWHTod8(c.getString(33));
                    readingConsumer.setPreviousReadingKVAH(c.getString(34));
                    readingConsumer.setPreviousReadingKVAHTod1(c.getString(35));
                    readingConsumer.setPreviousReadingKVAHTod2(c.getString(36));
                    readingConsumer.setPreviousReadingKVAHTod3(c.getString(37));
                    readingConsumer.setPreviousReadingKVAHTod4(c.getString(38));
                    readingConsumer.setPreviousReadingKVAHTod5(c.getString(39));
                    readingConsumer.setPreviousReadingKVAHTod6(c.getString(40));
                    readingConsumer.setPreviousReadingKVAHTod7(c.getString(41));
                    readingConsumer.setPreviousReadingKVAHTod8(c.getString(42));
                    readingConsumer.setPreviousReadingKVATod1(c.getString(43));
                    readingConsumer.setPreviousReadingKVATod2(c.getString(44));
                    readingConsumer.setPreviousReadingKVATod3(c.getString(45));
                    readingConsumer.setPreviousReadingKVATod4(c.getString(46));
                    readingConsumer.setPreviousReadingKVATod5(c.getString(47));
                    readingConsumer.setPreviousReadingKVATod6(c.getString(48));
                    readingConsumer.setPreviousReadingKVATod7(c.getString(49));
                    readingConsumer.setPreviousReadingKVATod8(c.getString(50));

                    readingConsumer.setPrevReadingKW(c.getString(51));
                    readingConsumer.setDTNo(c.getString(52));
                    readingConsumer.setPoleNo(c.getString(53));
                    readingConsumer.setPrecisionKWH(c.getString(54));
                    readingConsumer.setPrecisionKVAH(c.getString(55));
                    readingConsumer.setPrecisionKVA(c.getString(56));
                    readingConsumer.setPrecisionKW(c.getString(57));
                    readingConsumer.setBinderCode(c.getString(58));
                    readingConsumer.setLocationCode(c.getString(59));
                    readingConsumer.setLocationCode(c.getString(59));
                    readingConsumer.setInputID(c.getString(60));

                    readingConsumer.setIsMeterOutside(c.getString(61));
                    readingConsumer.setIsMeteratHeight(c.getString(62));
                    readingConsumer.setIsProbeInstalled(c.getString(63));
                    readingConsumer.setGlassCode(c.getString(64));
                    readingConsumer.setIsDownload(c.getString(65));
                    readingConsumer.setIsSealBroken(c.getString(66));

                    readingConsumer.setMeterStandard(c.getString(67));
                    readingConsumer.setAvgUnit(c.getString(68));
                    readingConsumer.setConsumerID(c.getString(69));
                    readingConsumer.setStatus(c.getString(70));

            }
        }
        c.close();
        db.close();
        return readingConsumer;
    }
    /**
     * Lists consumers of one location whose name contains the filter anywhere: the pattern is '%'
     * + filter + '%', so 'ELEC' matches 'TELECOM OFFICE', and an empty filter matches every
     * non-null name. SQLite's LIKE ignores case for ASCII letters by default, while locationcode
     * must equal the upper-cased code exactly.
     */
    public synchronized ArrayList<ReadingConsumerModel> getConsumerDataByLocationCode(String lCode,String conNameFilter) {
        ArrayList<ReadingConsumerModel> readingConsumerModels;

        readingConsumerModels = new ArrayList<ReadingConsumerModel>();
        // The filter is bound rather than spliced into the SQL, so quotes in it cannot break the
        // statement; a % or _ in it still acts as a LIKE wildcard.
        String consumerDataQuery = "SELECT  * FROM tblReadConsumer WHERE locationcode =UPPER(?) AND consumername LIKE '%' || ? || '%'";
        SQLiteDatabase db = this.getWritableDatabase();

        // A null filter becomes the text 'null' through String.valueOf, so the pattern turns into
        // '%null%'.
        Cursor c = db.rawQuery(consumerDataQuery, new String[]{String.valueOf(lCode), String.valueOf(conNameFilter)} );
        if (c != null ) {
            if (c.moveToFirst()) {
                do {
                    ReadingConsumerModel readingConsumer = new ReadingConsumerModel();
                    readingConsumer.setRequestID(c.getString(0));
                    readingConsumer.setOfficeCode(c.getString(1));
                    readingConsumer.setBillCycle(c.getString(2));
                    readingConsumer.setPreCheckID(c.getString(3));
                    readingConsumer.setAccountNo(c.getString(4));
                    readingConsumer.setContractNo(c.getString(5));
                    readingConsumer.setConsumerName(c.getString(6));
                    readingConsumer.setAddress(c.getString(7));
                    readingConsumer.setMobileNo(c.getString(8));
                    readingConsumer.setTariffCode(c.getString(9));
                    readingConsumer.setSanctionedLoad(c.getString(10));
                    readingConsumer.setMeterType(c.getString(11));
                    readingConsumer.setMeterPhase(c.getString(12));
                    readingConsumer.setServicePointID(c.getString(13));
                    readingConsumer.setMeterID(c.getString(14));
                    readingConsumer.setBadgeNo(c.getString(15));
                    readingConsumer.setMaterMake(c.getString(16));
                    readingConsumer.setMeterNo(c.getString(17));
                    readingConsumer.setCreateStamp(c.getString(18));
                    readingConsumer.setMeterConfigID(c.getString(19));
                    readingConsumer.setPrevOkReadingDate(c.getString(20));
                    readingConsumer.setIsAMR(c.getString(21));
                    readingConsumer.setPrevReadingDate(c.getString(22));
                    readingConsumer.setPrevMeterStatus(c.getString(23));
                    readingConsumer.setPrevMrSource(c.getString(24));
                    readingConsumer.setPreviousReadingKWH(c.getString(25));
                    readingConsumer.setPreviousReadingKWHTod1(c.getString(26));
                    readingConsumer.setPreviousReadingKWHTod2(c.getString(27));
                    readingConsumer.setPreviousReadingKWHTod3(c.getString(28));
                    readingConsumer.setPreviousReadingKWHTod4(c.getString(29));
                    readingConsumer.setPreviousReadingKWHTod5(c.getString(30));
                    readingConsumer.setPreviousReadingKWHTod6(c.getString(31));
                    readingConsumer.setPreviousReadingKWHTod7(c.getString(32));
                    readingConsumer.setPreviousReadingKWHTod8(c.getString(33));
                    readingConsumer.setPreviousReadingKVAH(c.getString(34));
                    readingConsumer.setPreviousReadingKVAHTod1(c.getString(35));
                    readingConsumer.setPreviousReadingKVAHTod2(c.getString(36));
                    readingConsumer.setPreviousReadingKVAHTod3(c.getString(37));
                    readingConsumer.setPreviousReadingKVAHTod4(c.getString(38));
                    readingConsumer.setPreviousReadingKVAHTod5(c.getString(39));
                    readingConsumer.setPreviousReadingKVAHTod6(c.getString(40));
                    readingConsumer.setPreviousReadingKVAHTod7(c.getString(41));
                    readingConsumer.setPreviousReadingKVAHTod8(c.getString(42));
                    readingConsumer.setPreviousReadingKVATod1(c.getString(43));
                    readingConsumer.setPreviousReadingKVATod2(c.getString(44));
                    readingConsumer.setPreviousReadingKVATod3(c.getString(45));
                    readingConsumer.setPreviousReadingKVATod4(c.getString(46));
                    readingConsumer.setPreviousReadingKVATod5(c.getString(47));
                    readingConsumer.setPreviousReadingKVATod6(c.getString(48));
                    readingConsumer.setPreviousReadingKVATod7(c.getString(49));
                    readingConsumer.setPreviousReadingKVATod8(c.getString(50));

                    readingConsumer.setPrevReadingKW(c.getString(51));
                    readingConsumer.setDTNo(c.getString(52));
                    readingConsumer.setPoleNo(c.getString(53));
                    readingConsumer.setPrecisionKWH(c.getString(54));
                    readingConsumer.setPrecisionKVAH(c.getString(55));
                    readingConsumer.setPrecisionKVA(c.getString(56));
                    readingConsumer.setPrecisionKW(c.getString(57));
                    readingConsumer.setBinderCode(c.getString(58));
                    readingConsumer.setLocationCode(c.getString(59));
                    readingConsumer.setInputID(c.getString(60));

                    readingConsumer.setIsMeterOutside(c.getString(61));
                    readingConsumer.setIsMeteratHeight(c.getString(62));
                    readingConsumer.setIsProbeInstalled(c.getString(63));
                    readingConsumer.setGlassCode(c.getString(64));
                    readingConsumer.setIsDownload(c.getString(65));
                    readingConsumer.setIsSealBroken(c.getString(66));

                    readingConsumer.setMeterStandard(c.getString(67));
                    readingConsumer.setAvgUnit(c.getString(68));
                    readingConsumer.setConsumerID(c.getString(69));
                    readingConsumer.setStatus(c.getString(70));
                    readingConsumerModels.add(readingConsumer);
                }while (c.moveToNext());
            }
        }
        c.close();
        db.close();
        return readingConsumerModels;
    }
    /**
     * Lists consumers of one binder whose name starts with the filter: LOWER(? || '%') builds a
     * prefix pattern, so 'ab' matches 'ABC STORE' but not 'XABC'. Since LIKE already ignores ASCII
     * case, lowering the pattern makes no difference for ASCII names; an empty filter returns the
     * whole binder.
     */
    public synchronized ArrayList<ReadingConsumerModel> getConsumerDataByBinder(String binderCode,String nameFilter) {
        ArrayList<ReadingConsumerModel> readingConsumerModels;

        readingConsumerModels = new ArrayList<ReadingConsumerModel>();
        String consumerDataQuery = "SELECT  * FROM tblReadConsumer WHERE binderCode =UPPER(?) AND consumername LIKE LOWER(? || '%')";
        SQLiteDatabase db = this.getWritableDatabase();

        // binderCode must equal the upper-cased code exactly; only the name test is
        // case-insensitive.
        Cursor c = db.rawQuery(consumerDataQuery, new String[]{String.valueOf(binderCode), String.valueOf(nameFilter)} );
        if (c != null ) {
            if (c.moveToFirst()) {
                do {
                    ReadingConsumerModel readingConsumer = new ReadingConsumerModel();
                    readingConsumer.setRequestID(c.getString(0));
                    readingConsumer.setOfficeCode(c.getString(1));
                    readingConsumer.setBillCycle(c.getString(2));
                    readingConsumer.setPreCheckID(c.getString(3));
                    readingConsumer.setAccountNo(c.getString(4));
                    readingConsumer.setContractNo(c.getString(5));
                    readingConsumer.setConsumerName(c.getString(6));
                    readingConsumer.setAddress(c.getString(7));
                    readingConsumer.setMobileNo(c.getString(8));
                    readingConsumer.setTariffCode(c.getString(9));
                    readingConsumer.setSanctionedLoad(c.getString(10));
                    readingConsumer.setMeterType(c.getString(11));
                    readingConsumer.setMeterPhase(c.getString(12));
                    readingConsumer.setServicePointID(c.getString(13));
                    readingConsumer.setMeterID(c.getString(14));
                    readingConsumer.setBadgeNo(c.getString(15));
                    readingConsumer.setMaterMake(c.getString(16));
                    readingConsumer.setMeterNo(c.getString(17));
                    readingConsumer.setCreateStamp(c.getString(18));
                    readingConsumer.setMeterConfigID(c.getString(19));
                    readingConsumer.setPrevOkReadingDate(c.getString(20));
                    readingConsumer.setIsAMR(c.getString(21));
                    readingConsumer.setPrevReadingDate(c.getString(22));
                    readingConsumer.setPrevMeterStatus(c.getString(23));
                    readingConsumer.setPrevMrSource(c.getString(24));
                    readingConsumer.setPreviousReadingKWH(c.getString(25));
                    readingConsumer.setPreviousReadingKWHTod1(c.getString(26));
                    readingConsumer.setPreviousReadingKWHTod2(c.getString(27));
                    readingConsumer.setPreviousReadingKWHTod3(c.getString(28));
                    readingConsumer.setPreviousReadingKWHTod4(c.getString(29));
                    readingConsumer.setPreviousReadingKWHTod5(c.getString(30));
                    readingConsumer.setPreviousReadingKWHTod6(c.getString(31));
                    readingConsumer.setPreviousReadingKWHTod7(c.getString(32));
                    readingConsumer.setPreviousReadingKWHTod8(c.getString(33));
                    readingConsumer.setPreviousReadingKVAH(c.getString(34));
                    readingConsumer.setPreviousReadingKVAHTod1(c.getString(35));
                    readingConsumer.setPreviousReadingKVAHTod2(c.getString(36));
                    readingConsumer.setPreviousReadingKVAHTod3(c.getString(37));
                    readingConsumer.setPreviousReadingKVAHTod4(c.getString(38));
                    readingConsumer.setPreviousReadingKVAHTod5(c.getString(39));
                    readingConsumer.setPreviousReadingKVAHTod6(c.getString(40));
                    readingConsumer.setPreviousReadingKVAHTod7(c.getString(41));
                    readingConsumer.setPreviousReadingKVAHTod8(c.getString(42));
                    readingConsumer.setPreviousReadingKVATod1(c.getString(43));
                    readingConsumer.setPreviousReadingKVATod2(c.getString(44));
                    readingConsumer.setPreviousReadingKVATod3(c.getString(45));
                    readingConsumer.setPreviousReadingKVATod4(c.getString(46));
                    readingConsumer.setPreviousReadingKVATod5(c.getString(47));
                    readingConsumer.setPreviousReadingKVATod6(c.getString(48));
                    readingConsumer.setPreviousReadingKVATod7(c.getString(49));
                    readingConsumer.setPreviousReadingKVATod8(c.getString(50));

                    readingConsumer.setPrevReadingKW(c.getString(51));
                    readingConsumer.setDTNo(c.getString(52));
                    readingConsumer.setPoleNo(c.getString(53));
                    readingConsumer.setPrecisionKWH(c.getString(54));
                    readingConsumer.setPrecisionKVAH(c.getString(55));
                    readingConsumer.setPrecisionKVA(c.getString(56));
                    readingConsumer.setPrecisionKW(c.getString(57));
                    readingConsumer.setBinderCode(c.getString(58));
                    readingConsumer.setLocationCode(c.getString(59));
                    readingConsumer.setInputID(c.getString(60));

                    readingConsumer.setIsMeterOutside(c.getString(61));
                    readingConsumer.setIsMeteratHeight(c.getString(62));
                    readingConsumer.setIsProbeInstalled(c.getString(63));
                    readingConsumer.setGlassCode(c.getString(64));
                    readingConsumer.setIsDownload(c.getString(65));
                    readingConsumer.setIsSealBroken(c.getString(66));

                    readingConsumer.setMeterStandard(c.getString(67));
                    readingConsumer.setAvgUnit(c.getString(68));
                    readingConsumer.setConsumerID(c.getString(69));
                    readingConsumer.setStatus(c.getString(70));
                    readingConsumerModels.add(readingConsumer);
                }while (c.moveToNext());
            }
        }
        c.close();
        db.close();
        return readingConsumerModels;
    }

    /**
     * Counts tblReadConsumer rows regardless of status; it is not synchronized, so it can run
     * while a synchronized insert is in progress.
     */
    public int getAllConsumerCount() {
       int rowCount=0;
        String selectQuery = "Select count(*) from tblReadConsumer";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,null);
        cursor.moveToFirst();
        if (cursor.moveToFirst()) {
            rowCount=cursor.getInt(0);
        }
        cursor.close();
        return rowCount;

    }
    /**
     * Loads every tblReadConsumer row, pending or handled, into models through the same positional
     * mapping; the whole table is held in memory at once.
     */
    public synchronized ArrayList<ReadingConsumerModel> getAllConsumerReading() {
        ArrayList<ReadingConsumerModel> tag = new ArrayList<ReadingConsumerModel>();
        String selectQuery = "SELECT * FROM tblReadConsumer";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ReadingConsumerModel task = new ReadingConsumerModel();
                    task.setRequestID(cursor.getString(0));
                    task.setOfficeCode(cursor.getString(1));
                    task.setBillCycle(cursor.getString(2));
                    task.setPreCheckID(cursor.getString(3));
                    task.setAccountNo(cursor.getString(4));
                    task.setContractNo(cursor.getString(5));
                    task.setConsumerName(cursor.getString(6));
                    task.setAddress(cursor.getString(7));
                    task.setMobileNo(cursor.getString(8));
                    task.setTariffCode(cursor.getString(9));
                    task.setSanctionedLoad(cursor.getString(10));
                    task.setMeterType(cursor.getString(11));
                    task.setMeterPhase(cursor.getString(12));
                    task.setServicePointID(cursor.getString(13));
                    task.setMeterID(cursor.getString(14));
                    task.setBadgeNo(cursor.getString(15));
                    task.setMaterMake(cursor.getString(16));
                    task.setMeterNo(cursor.getString(17));
                    task.setCreateStamp(cursor.getString(18));
                    task.setMeterConfigID(cursor.getString(19));
                    task.setPrevOkReadingDate(cursor.getString(20));
                    task.setIsAMR(cursor.getString(21));
                    task.setPrevReadingDate(cursor.getString(22));
                    task.setPrevMeterStatus(cursor.getString(23));
                    task.setPrevMrSource(cursor.getString(24));
                    task.setPreviousReadingKWH(cursor.getString(25));
                    task.setPreviousReadingKWHTod1(cursor.getString(26));
                    task.setPreviousReadingKWHTod2(cursor.getString(27));
                    task.setPreviousReadingKWHTod3(cursor.getString(28));
                    task.setPreviousReadingKWHTod4(cursor.getString(29));
                    task.setPreviousReadingKWHTod5(cursor.getString(30));
                    task.setPreviousReadingKWHTod6(cursor.getString(31));
                    task.setPreviousReadingKWHTod7(cursor.getString(32));
                    task.setPreviousReadingKWHTod8(cursor.getString(33));
                    task.setPreviousReadingKVAH(cursor.getString(34));
                    task.setPreviousReadingKVAHTod1(cursor.getString(35));
                    task.setPreviousReadingKVAHTod2(cursor.getString(36));
                    task.setPreviousReadingKVAHTod3(cursor.getString(37));
                    task.setPreviousReadingKVAHTod4(cursor.getString(38));
                    task.setPreviousReadingKVAHTod5(cursor.getString(39));
                    task.setPreviousReadingKVAHTod6(cursor.getString(40));
                    task.setPreviousReadingKVAHTod7(cursor.getString(41));
                    task.setPreviousReadingKVAHTod8(cursor.getString(42));
                    task.setPreviousReadingKVATod1(cursor.getString(43));
                    task.setPreviousReadingKVATod2(cursor.getString(44));
                    task.setPreviousReadingKVATod3(cursor.getString(45));
                    task.setPreviousReadingKVATod4(cursor.getString(46));
                    task.setPreviousReadingKVATod5(cursor.getString(47));
                    task.setPreviousReadingKVATod6(cursor.getString(48));
                    task.setPreviousReadingKVATod7(cursor.getString(49));
                    task.setPreviousReadingKVATod8(cursor.getString(50));
                    task.setPrevReadingKW(cursor.getString(51));
                    task.setDTNo(cursor.getString(52));
                    task.setPoleNo(cursor.getString(53));
                    task.setPrecisionKWH(cursor.getString(54));
                    task.setPrecisionKVAH(cursor.getString(55));
                    task.setPrecisionKVA(cursor.getString(56));
                    task.setPrecisionKW(cursor.getString(57));
                    task.setBinderCode(cursor.getString(58));
                    task.setLocationCode(cursor.getString(59));
                    task.setInputID(cursor.getString(60));
                    task.setIsMeterOutside(cursor.getString(61));
                    task.setIsMeteratHeight(cursor.getString(62));
                    task.setIsProbeInstalled(cursor.getString(63));
                    task.setGlassCode(cursor.getString(64));
                    task.setIsDownload(cursor.getString(65));
                    task.setIsSealBroken(cursor.getString(66));
                    task.setMeterStandard(cursor.getString(67));
                    task.setAvgUnit(cursor.getString(68));
                    task.setConsumerID(cursor.getString(69));
                    task.setStatus(cursor.getString(70));
                    tag.add(task);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return tag;
    }
    /**
     * Stores one reading entry for the InputID and ConsumerID pair with imageUrl in url. Nothing
     * enforces one entry per pair, so a caller that wants that checks getReadingUrlCheck first.
     */
    public synchronized void insertReadingData(String InputID,String ConsumerID,String imageUrl, String createStamp) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("InputID", InputID);
        values.put("ConsumerID", ConsumerID);
        values.put("url", imageUrl);
        // createStamp is stored as given; getTodayReadingUrl later matches it by exact string
        // equality, so the caller's format decides which rows count as one day.
        values.put("createStamp", createStamp);

        // A null InputID or imageUrl violates NOT NULL, and insert then returns -1 and stores
        // nothing.
        db.insert("tblMeterReasing", null, values);
        db.close();
    }
    /**
     * Counts all tblMeterReasing rows; there is no pending flag in this table.
     */
    public int getReadingUrlCount() {
        int rowCount=0;
        String selectQuery = "Select count(*) from tblMeterReasing";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,null);
        cursor.moveToFirst();
        if (cursor.moveToFirst()) {
            rowCount=cursor.getInt(0);
        }
        cursor.close();
        return rowCount;
    }
    /**
     * Collects the url at position 1 of every reading row; the InputID and ConsumerID that
     * identify each row are not returned.
     */
    public synchronized ArrayList<String> getReadingUrl() {
        ArrayList<String> tag = new ArrayList<>();
        String selectQuery = "SELECT  * FROM tblMeterReasing";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    tag.add(cursor.getString(1));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return tag;
    }
    /**
     * Returns the url of the first row for the pair, or an empty string when no reading is stored.
     */
    public synchronized String getReadingUrl(String InputID,String ConsumerID) {
        String url= "";
        String selectQuery = "SELECT url FROM tblMeterReasing WHERE InputID=? AND ConsumerID=?";
        SQLiteDatabase db = this.getWritableDatabase();
        // Both keys go through String.valueOf, so nulls become the text 'null' instead of failing
        // to bind.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(InputID), String.valueOf(ConsumerID)});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                url = cursor.getString(0);
            }
        }
        cursor.close();
        db.close();
        return url;
    }

    /**
     * Returns the url of every reading whose createStamp equals the argument exactly; a stamp that
     * also carries a time of day only matches an argument carrying the same time.
     */
    public synchronized ArrayList<String> getTodayReadingUrl(String todayDate) {
        ArrayList<String> tag = new ArrayList<>();
        String selectQuery = "SELECT  * FROM tblMeterReasing WHERE createStamp=?;";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(todayDate)});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    tag.add(cursor.getString(1));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return tag;
    }
    /**
     * Answers true when no reading exists yet for the pair and false when one does; the result is
     * the inverse of exists, so inserting only on true keeps one entry per pair.
     */
    public boolean getReadingUrlCheck(String InputID,String ConsumerID) {
        String selectQuery = "SELECT  * FROM tblMeterReasing WHERE InputID=? AND ConsumerID=?";
        SQLiteDatabase db = this.getWritableDatabase();
        // Any row, whatever its url, counts as existing.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(InputID), String.valueOf(ConsumerID)});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                cursor.close();
                db.close();
                return false;
            }
        }
        cursor.close();
        db.close();
        return true;
    }

    /**
     * Removes every reading row for the pair; the strings are bound directly, so a null InputID or
     * ConsumerID throws IllegalArgumentException.
     */
    public void deleteReadingUrl(String InputID,String ConsumerID) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("tblMeterReasing", "InputID= ? AND ConsumerID=?",
                new String[]{InputID,ConsumerID});


    }

    /**
     * Empties tblReadConsumer and tblMeterReasing together, dropping both the consumers and the
     * readings stored for them.
     */
    public synchronized void deleteReadConsumer() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause deletes all rows of the table.
        db.delete("tblReadConsumer", null,null);
        db.delete("tblMeterReasing", null,null);

    }

    /**
     * Same positional mapping as getAllConsumerReading, limited to rows whose status is 1.
     */
    public synchronized ArrayList<ReadingConsumerModel> getPendingReadingConsumer() {
        ArrayList<ReadingConsumerModel> tag = new ArrayList<ReadingConsumerModel>();
        // status has text affinity, so the literal 1 is compared as '1' and rows stored with
        // status '1' qualify.
        String selectQuery = "SELECT * FROM tblReadConsumer WHERE status =1";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ReadingConsumerModel task = new ReadingConsumerModel();
                    task.setRequestID(cursor.getString(0));
                    task.setOfficeCode(cursor.getString(1));
                    task.setBillCycle(cursor.getString(2));
                    task.setPreCheckID(cursor.getString(3));
                    task.setAccountNo(cursor.getString(4));
                    task.setContractNo(cursor.getString(5));
                    task.setConsumerName(cursor.getString(6));
                    task.setAddress(cursor.getString(7));
                    task.setMobileNo(cursor.getString(8));
                    task.setTariffCode(cursor.getString(9));
                    task.setSanctionedLoad(cursor.getString(10));
                    task.setMeterType(cursor.getString(11));
                    task.setMeterPhase(cursor.getString(12));
                    task.setServicePointID(cursor.getString(13));
                    task.setMeterID(cursor.getString(14));
                    task.setBadgeNo(cursor.getString(15));
                    task.setMaterMake(cursor.getString(16));
                    task.setMeterNo(cursor.getString(17));
                    task.setCreateStamp(cursor.getString(18));
                    task.setMeterConfigID(cursor.getString(19));
                    task.setPrevOkReadingDate(cursor.getString(20));
                    task.setIsAMR(cursor.getString(21));
                    task.setPrevReadingDate(cursor.getString(22));
                    task.setPrevMeterStatus(cursor.getString(23));
                    task.setPrevMrSource(cursor.getString(24));
                    task.setPreviousReadingKWH(cursor.getString(25));
                    task.setPreviousReadingKWHTod1(cursor.getString(26));
                    task.setPreviousReadingKWHTod2(cursor.getString(27));
                    task.setPreviousReadingKWHTod3(cursor.getString(28));
                    task.setPreviousReadingKWHTod4(cursor.getString(29));
                    task.setPreviousReadingKWHTod5(cursor.getString(30));
                    task.setPreviousReadingKWHTod6(cursor.getString(31));
                    task.setPreviousReadingKWHTod7(cursor.getString(32));
                    task.setPreviousReadingKWHTod8(cursor.getString(33));
                    task.setPreviousReadingKVAH(cursor.getString(34));
                    task.setPreviousReadingKVAHTod1(cursor.getString(35));
                    task.setPreviousReadingKVAHTod2(cursor.getString(36));
                    task.setPreviousReadingKVAHTod3(cursor.getString(37));
                    task.setPreviousReadingKVAHTod4(cursor.getString(38));
                    task.setPreviousReadingKVAHTod5(cursor.getString(39));
                    task.setPreviousReadingKVAHTod6(cursor.getString(40));
                    task.setPreviousReadingKVAHTod7(cursor.getString(41));
                    task.setPreviousReadingKVAHTod8(cursor.getString(42));
                    task.setPreviousReadingKVATod1(cursor.getString(43));
                    task.setPreviousReadingKVATod2(cursor.getString(44));
                    task.setPreviousReadingKVATod3(cursor.getString(45));
                    task.setPreviousReadingKVATod4(cursor.getString(46));
                    task.setPreviousReadingKVATod5(cursor.getString(47));
                    task.setPreviousReadingKVATod6(cursor.getString(48));
                    task.setPreviousReadingKVATod7(cursor.getString(49));
                    task.setPreviousReadingKVATod8(cursor.getString(50));
                    task.setPrevReadingKW(cursor.getString(51));
                    task.setDTNo(cursor.getString(52));
                    task.setPoleNo(cursor.getString(53));
                    task.setPrecisionKWH(cursor.getString(54));
                    task.setPrecisionKVAH(cursor.getString(55));
                    task.setPrecisionKVA(cursor.getString(56));
                    task.setPrecisionKW(cursor.getString(57));
                    task.setBinderCode(cursor.getString(58));
                    task.setLocationCode(cursor.getString(59));
                    task.setInputID(cursor.getString(60));
                    task.setIsMeterOutside(cursor.getString(61));
                    task.setIsMeteratHeight(cursor.getString(62));
                    task.setIsProbeInstalled(cursor.getString(63));
                    task.setGlassCode(cursor.getString(64));
                    task.setIsDownload(cursor.getString(65));
                    task.setIsSealBroken(cursor.getString(66));
                    task.setMeterStandard(cursor.getString(67));
                    task.setAvgUnit(cursor.getString(68));
                    task.setConsumerID(cursor.getString(69));
                    task.setStatus(cursor.getString(70));
                    tag.add(task);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return tag;
    }

    /**
     * Adds one distribution entry; the parameter order InputID, CreateStamp, url differs from the
     * column order InputID, url, createStamp that the positional readers use.
     */
    public synchronized void insetBill(String InputID, String CreateStamp, String url) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("InputID", InputID);
        values.put("url", url);
        values.put("createStamp", CreateStamp);

        // A null url or InputID violates NOT NULL, so insert returns -1 and nothing is stored.
        db.insert("tblDistribution", null, values);
        db.close();
    }
    /**
     * Returns only the url at position 1 of every distribution row, in table order.
     */
    public synchronized ArrayList<String> getAllBill() {
        ArrayList<String> tag = new ArrayList<>();
        String selectQuery = "SELECT  * FROM tblDistribution;";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    tag.add(cursor.getString(1));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        db.close();
        return tag;
    }

    /**
     * true means no distribution row has this InputID yet, false means one exists.
     */
    public boolean getBillCheck(String InputID) {
        String selectQuery = "SELECT  * FROM tblDistribution WHERE InputID=?";
        SQLiteDatabase db = this.getWritableDatabase();
        // String.valueOf turns a null InputID into the text 'null', so the check runs and normally
        // reports no row.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(InputID)});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                cursor.close();
                db.close();
                return false;
            }
            cursor.close();
        }
        db.close();
        return true;
    }

    /**
     * Removes every distribution row with this InputID; a null argument fails binding with
     * IllegalArgumentException.
     */
    public void deleteBillUrl(String InputID) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("tblDistribution", "InputID= ?",
                new String[]{InputID});


    }

    /**
     * Counts every tblDistribution row.
     */
    public int getBillListCount() {
        int rowCount=0;
        String selectQuery = "Select count(*) from tblDistribution";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,null);
        cursor.moveToFirst();
        if (cursor.moveToFirst()) {
            rowCount=cursor.getInt(0);
        }
        cursor.close();
        return rowCount;

    }
    /**
     * Maps positions 0, 1 and 2 to InputID, url and createStamp, the CREATE TABLE order of
     * tblDistribution.
     */
    public synchronized ArrayList<BillModel> getBillList() {
        ArrayList<BillModel> tag = new ArrayList<>();
        String selectQuery = "SELECT  * FROM tblDistribution;";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    BillModel billURl= new BillModel();
                    billURl.setInputId(cursor.getString(0));
                    billURl.setUrl(cursor.getString(1));
                    billURl.setCreateStamp(cursor.getString(2));
                    tag.add(billURl);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        db.close();
        return tag;
    }

    /**
     * Stores one GPS point with the values exactly as the model returns them, which deleteTrack
     * relies on to find the row again.
     */
    public synchronized void insertTracking(TrackModel trackModel) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("id", trackModel.getID());
        values.put("lat", trackModel.getLat());
        values.put("lng", trackModel.getLng());
        values.put("createStamp", trackModel.getCreateStamp());

        // A null id violates NOT NULL, so insert returns -1 and the point is not stored.
        db.insert("tblTrack", null, values);
        db.close();
    }
    /**
     * Counts every tblTrack row.
     */
    public int getTrackingCount() {
        int rowCount=0;
        String selectQuery = "Select count(*) from tblTrack";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,null);
        cursor.moveToFirst();
        if (cursor.moveToFirst()) {
            rowCount=cursor.getInt(0);
        }
        cursor.close();
        return rowCount;

    }
    /**
     * Positions 0 to 3 follow tblTrack's id, lat, lng, createStamp order.
     */
    public synchronized ArrayList<TrackModel> getAllTracking() {
        ArrayList<TrackModel> tag = new ArrayList<>();
        String selectQuery = "SELECT  * FROM tblTrack;";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    TrackModel trackModel= new TrackModel();
                    trackModel.setID(cursor.getString(0));
                    trackModel.setLat(cursor.getString(1));
                    trackModel.setLng(cursor.getString(2));
                    trackModel.setCreateStamp(cursor.getString(3));
                    tag.add(trackModel);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        db.close();
        return tag;
    }

    /**
     * Deletes rows equal to the model in all four fields as text, so a point must be passed back
     * with the same strings it was stored with: a lat of '30.1' does not match one stored as
     * '30.10'. The values are bound directly, and a null field throws IllegalArgumentException.
     */
    public synchronized void deleteTrack(TrackModel trackModel) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("tblTrack", "id= ? AND lat=? AND lng=? AND createStamp=?",
                new String[]{trackModel.getID(),trackModel.getLat(),trackModel.getLng(),trackModel.getCreateStamp()});


    }


    /**
     * true when a meter blank with Status '1' for the account, month and year joins to at least
     * one tariff row with Status '1' on SubTariffCode. Month and year are compared as text, so the
     * argument must be spelled as stored: '05' does not match '5'.
     */
    public boolean getUserExist(String accountId,String billMonth,String billYear) {
        String selectQuery = "SELECT 1 FROM tblMeterBlank B INNER JOIN tblTariff T ON T.SubTariffCode=B.SubTariffCode"+" WHERE AccountID=? AND B.BillMonth=? AND B.BillYear=? AND B.Status='1' AND T.Status='1'";
        SQLiteDatabase db = this.getWritableDatabase();
        // AccountID is unqualified in the SQL; only tblMeterBlank has that column, so it resolves
        // there.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(accountId), String.valueOf(billMonth), String.valueOf(billYear)});
        cursor.moveToFirst();
        if( cursor.getCount() > 0) {
            cursor.close();
            return true;
        }
        else
            cursor.close();
        return false;
    }

    // getConsumerData runs a joined query for a consumer's meter blank record and copies each
    // column into a MeterBlankModel.
    public MeterBlankModel getConsumerData(String accountID, String billMonth, String billYear) {
        MeterBlankModel meterBlankModel = new MeterBlankModel();
        // Month and year are CAST to NUMERIC, so the TEXT columns are compared as numbers and a
        // row stored with BillMonth '05' matches an argument '5'. The join can yield one row per
        // active tariff sharing the SubTariffCode; only the first is read, and with no match an
        // unfilled model is returned.
        String selectQuery = "SELECT B.*, T.LoadUnit, T.TariffUnit, T.GracePeriod FROM tblMeterBlank B INNER JOIN tblTariff T ON T.SubTariffCode=B.SubTariffCode WHERE AccountID=? AND B.BillMonth=CAST(? AS NUMERIC) AND B.BillYear=CAST(? AS NUMERIC) AND (B.Status='1' AND T.Status='1')";
        SQLiteDatabase db = this.getWritableDatabase();
        // String.valueOf makes null arguments the text 'null'; the CAST then turns that into 0 for
        // month and year.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(accountID), String.valueOf(billMonth), String.valueOf(billYear)});
        cursor.moveToFirst();
        // When getCount is zero the else branch only closes the cursor, so the caller receives the
        // unfilled model.
        if (cursor.getCount() > 0) {
            // MeterBlankID comes back through getInt, giving '12', while NUMERIC values below go
            // through getFloat and String.valueOf, giving float text such as '12.0'; FileID
            // 12345678 becomes '1.2345678E7' because Float.toString switches to exponent form from
            // ten million up.
            meterBlankModel.setMeterBlankID(String.valueOf(cursor.getInt(cursor.getColumnIndex("MeterBlankID"))));
            meterBlankModel.setFileID(String.valueOf(cursor.getFloat(cursor.getColumnIndex("FileID"))));
            meterBlankModel.setBinderInitDate(cursor.getString(cursor.getColumnIndex("BinderInitDate")));
            meterBlankModel.setPreCheckID(cursor.getString(cursor.getColumnIndex("PreCheckID")));
            meterBlankModel.setBadgeNo(cursor.getString(cursor.getColumnIndex("BadgeNo")));
            meterBlankModel.setBillYear(cursor.getString(cursor.getColumnIndex("BillYear")));
            meterBlankModel.setBillMonth(cursor.getString(cursor.getColumnIndex("BillMonth")));
            meterBlankModel.setOfficeCode(cursor.getString(cursor.getColumnIndex("OfficeCode")));
            meterBlankModel.setAccountID(cursor.getString(cursor.getColumnIndex("AccountID")));
            meterBlankModel.setContractNo(cursor.getString(cursor.getColumnIndex("ContractNo")));
            meterBlankModel.setAccountNo(cursor.getString(cursor.getColumnIndex("AccountNo")));
            meterBlankModel.setBillCycle(cursor.getString(cursor.getColumnIndex("BillCycle")));
            meterBlankModel.setSDCode(cursor.getString(cursor.getColumnIndex("SDCode")));
            meterBlankModel.setLedgerCode(cursor.getString(cursor.getColumnIndex("LedgerCode")));
            meterBlankModel.setOAccountNo(cursor.getString(cursor.getColumnIndex("OAccountNo")));
            meterBlankModel.setConsumerName(cursor.getString(cursor.getColumnIndex("ConsumerName")));
            meterBlankModel.setAddress1(cursor.getString(cursor.getColumnIndex("Address1")));
            meterBlankModel.setAddress2(cursor.getString(cursor.getColumnIndex("Address2")));
            meterBlankModel.setAddress3(cursor.getString(cursor.getColumnIndex("Address3")));
            meterBlankModel.setAddress4(cursor.getString(cursor.getColumnIndex("Address4")));
            meterBlankModel.setAddress5(cursor.getString(cursor.getColumnIndex("Address5")));
            meterBlankModel.setCity(cursor.getString(cursor.getColumnIndex("City")));
            meterBlankModel.setPincode(cursor.getString(cursor.getColumnIndex("Pincode")));
            meterBlankModel.setMobileNo(cursor.getString(cursor.getColumnIndex("MobileNo")));
            meterBlankModel.setEmailID(cursor.getString(cursor.getColumnIndex("EmailID")));
            meterBlankModel.setSPID(cursor.getString(cursor.getColumnIndex("SPID")));
            meterBlankModel.setDTNo(cursor.getString(cursor.getColumnIndex("DTNo")));
            meterBlankModel.setPoleNo(cursor.getString(cursor.getColumnIndex("PoleNo")));
            meterBlankModel.setRouteCode(cursor.getString(cursor.getColumnIndex("RouteCode")));
            meterBlankModel.setRouteSequence(cursor.getString(cursor.getColumnIndex("RouteSequence")));
            meterBlankModel.setSequenceNo(cursor.getString(cursor.getColumnIndex("SequenceNo")));
            meterBlankModel.setUsageType(cursor.getString(cursor.getColumnIndex("UsageType")));
            meterBlankModel.setLocationType(cursor.getString(cursor.getColumnIndex("LocationType")));
            meterBlankModel.setSCDate(cursor.getString(cursor.getColumnIndex("SCDate")));
            meterBlankModel.setConnectionType(cursor.getString(cursor.getColumnIndex("ConnectionType")));
            meterBlankModel.setTariffCode(cursor.getString(cursor.getColumnIndex("TariffCode")));
            meterBlankModel.setSubTariffCode(cursor.getString(cursor.getColumnIndex("SubTariffCode")));
            meterBlankModel.setIsGovernment(cursor.getString(cursor.getColumnIndex("IsGovernment")));
            meterBlankModel.setLoadUnit(cursor.getString(cursor.getColumnIndex("LoadUnit")));
            // TariffUnit exists only in tblTariff, so it always comes from the joined tariff row.
            meterBlankModel.setTariffUnit(cursor.getString(cursor.getColumnIndex("TariffUnit")));
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("SanctionedLoad"))) == null) {
                meterBlankModel.setSanctionedLoad("0");
            } else {
                meterBlankModel.setSanctionedLoad(String.valueOf(cursor.getFloat(cursor.getColumnIndex("SanctionedLoad"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousLoad"))) == null) {
                meterBlankModel.setPreviousLoad("0");
            } else {
                meterBlankModel.setPreviousLoad(String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousLoad"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousLoadPeriod"))) == null) {
                meterBlankModel.setPreviousLoadPeriod("0");
            } else {
                meterBlankModel.setPreviousLoadPeriod(String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousLoadPeriod"))));
            }
            meterBlankModel.setMeterID(cursor.getString(cursor.getColumnIndex("MeterID")));
            meterBlankModel.setMeterType(cursor.getString(cursor.getColumnIndex("MeterType")));
            meterBlankModel.setMeterNo(cursor.getString(cursor.getColumnIndex("MeterNo")));
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("MultiplyingFactor"))) == null) {
                meterBlankModel.setMultiplyingFactor("1");
            } else {
                meterBlankModel.setMultiplyingFactor(String.valueOf(cursor.getFloat(cursor.getColumnIndex("MultiplyingFactor"))));
            }
            meterBlankModel.setPreviousMeterStatus(cursor.getString(cursor.getColumnIndex("PreviousMeterStatus")));
            meterBlankModel.setIsKWHRegister(cursor.getString(cursor.getColumnIndex("IsKWHRegister")));
            meterBlankModel.setIsKVAHRegister(cursor.getString(cursor.getColumnIndex("IsKVAHRegister")));
            meterBlankModel.setIsKWRegister(cursor.getString(cursor.getColumnIndex("IsKWRegister")));
            meterBlankModel.setIsKVARegister(cursor.getString(cursor.getColumnIndex("IsKVARegister")));
            // Digit counts come back as float text, e.g. a stored 5 as '5.0'.
            meterBlankModel.setMeterDigitsKW(String.valueOf(cursor.getFloat(cursor.getColumnIndex("MeterDigitsKW"))));
            meterBlankModel.setMeterDigitsKVA(String.valueOf(cursor.getFloat(cursor.getColumnIndex("MeterDigitsKVA"))));
            meterBlankModel.setMeterDigitsKWH(String.valueOf(cursor.getFloat(cursor.getColumnIndex("MeterDigitsKWH"))));
            meterBlankModel.setMeterDigitsKVAH(String.valueOf(cursor.getFloat(cursor.getColumnIndex("MeterDigitsKVAH"))));
            // The model's previous reading date is filled from PreviousOKReadingDate, not
            // PreviousReadingDate; the latter goes to setPreviousBillDate further down.
            meterBlankModel.setPreviousReadingDate(cursor.getString(cursor.getColumnIndex("PreviousOKReadingDate")));
            meterBlankModel.setPreviousReadType(cursor.getString(cursor.getColumnIndex("PreviousReadType")));
            meterBlankModel.setPreviousReadRemarks(cursor.getString(cursor.getColumnIndex("PreviousReadRemarks")));
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousReadingKW"))) == null) {
                meterBlankModel.setPreviousReadingKW("0");
            } else {
                meterBlankModel.setPreviousReadingKW(String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousReadingKW"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousReadingKVA"))) == null) {
                meterBlankModel.setPreviousReadingKVA("0");
            } else {
                meterBlankModel.setPreviousReadingKVA(String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousReadingKVA"))));
            }
            // The model's previous KWH reading is taken from the PreviousOKReadingKWH column, and
            // the KVAH one below from PreviousOKReadingKVAH.
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousOKReadingKWH"))) == null) {
                meterBlankModel.setPreviousReadingKWH("0");
            } else {
                meterBlankModel.setPreviousReadingKWH(String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousOKReadingKWH"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousOKReadingKVAH"))) == null) {
                meterBlankModel.setPreviousReadingKVAH("0");
            } else {
                meterBlankModel.setPreviousReadingKVAH(String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousOKReadingKVAH"))));
            }
            meterBlankModel.setIsMeterChanged(cursor.getString(cursor.getColumnIndex("IsMeterChanged")));
            // getString returns null for an SQL NULL, so an OldMeterStatus never set becomes 'N';
            // the same rule gives IsMeterChangedonPR and IsWomenRebateAllowed 'N' and GracePeriod
            // '7'.
            if (cursor.getString(cursor.getColumnIndex("OldMeterStatus")) == null) {
                meterBlankModel.setOldMeterStatus("N");
            } else {
                meterBlankModel.setOldMeterStatus(cursor.getString(cursor.getColumnIndex("OldMeterStatus")));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("OldMeterUnitsKWH"))) == null) {
                meterBlankModel.setOldMeterUnitsKWH("0");
            } else {
                meterBlankModel.setOldMeterUnitsKWH(String.valueOf(cursor.getFloat(cursor.getColumnIndex("OldMeterUnitsKWH"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("OldMeterUnitsKVAH"))) == null) {
                meterBlankModel.setOldMeterUnitsKVAH("0");
            } else {
                meterBlankModel.setOldMeterUnitsKVAH(String.valueOf(cursor.getFloat(cursor.getColumnIndex("OldMeterUnitsKVAH"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("OldMeterMDIKVA"))) == null) {
                meterBlankModel.setOldMeterMDIKVA("0");
            } else {
                meterBlankModel.setOldMeterMDIKVA(String.valueOf(cursor.getFloat(cursor.getColumnIndex("OldMeterMDIKVA"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("OldMeterMDIKW"))) == null) {
                meterBlankModel.setOldMeterMDIKW("0");
            } else {
                meterBlankModel.setOldMeterMDIKW(String.valueOf(cursor.getFloat(cursor.getColumnIndex("OldMeterMDIKW"))));
            }
            meterBlankModel.setMeterChangeDate(cursor.getString(cursor.getColumnIndex("MeterChangeDate")));
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("NewMeterReadingKWH"))) == null) {
                meterBlankModel.setNewMeterReadingKWH("0");
            } else {
                meterBlankModel.setNewMeterReadingKWH(String.valueOf(cursor.getFloat(cursor.getColumnIndex("NewMeterReadingKWH"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("NewMeterReadingKVAH"))) == null) {
                meterBlankModel.setNewMeterReadingKVAH("0");
            } else {
                meterBlankModel.setNewMeterReadingKVAH(String.valueOf(cursor.getFloat(cursor.getColumnIndex("NewMeterReadingKVAH"))));
            }
            if (cursor.getString(cursor.getColumnIndex("IsMeterChangedonPR")) == null) {
                meterBlankModel.setIsMeterChangedonPR("N");
            } else {
                meterBlankModel.setIsMeterChangedonPR(cursor.getString(cursor.getColumnIndex("IsMeterChangedonPR")));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("OldMeterPRUnitsKWH"))) == null) {
                meterBlankModel.setOldMeterPRUnitsKWH("0");
            } else {
                meterBlankModel.setOldMeterPRUnitsKWH(String.valueOf(cursor.getFloat(cursor.getColumnIndex("OldMeterPRUnitsKWH"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("OldMeterPRUnitsKVAH"))) == null) {
                meterBlankModel.setOldMeterPRUnitsKVAH("0");
            } else {
                meterBlankModel.setOldMeterPRUnitsKVAH(String.valueOf(cursor.getFloat(cursor.getColumnIndex("OldMeterPRUnitsKVAH"))));
            }
            meterBlankModel.setPreviousOKReadingDate(cursor.getString(cursor.getColumnIndex("PreviousOKReadingDate")));
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousOKReadingKWH"))) == null) {
                meterBlankModel.setPreviousOKReadingKWH("0");
            } else {
                meterBlankModel.setPreviousOKReadingKWH(String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousOKReadingKWH"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousOKReadingKVAH"))) == null) {
                meterBlankModel.setPreviousOKReadingKVAH("0");
            } else {
                meterBlankModel.setPreviousOKReadingKVAH(String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousOKReadingKVAH"))));
            }
            meterBlankModel.setPreviousOKReadType(cursor.getString(cursor.getColumnIndex("PreviousOKReadType")));
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("AvgUnitsKWH"))) == null) {
                meterBlankModel.setAvgUnitsKWH("0");
            } else {
                meterBlankModel.setAvgUnitsKWH(String.valueOf(cursor.getFloat(cursor.getColumnIndex("AvgUnitsKWH"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("AvgUnitsKVAH"))) == null) {
                meterBlankModel.setAvgUnitsKVAH("0");
            } else {
                meterBlankModel.setAvgUnitsKVAH(String.valueOf(cursor.getFloat(cursor.getColumnIndex("AvgUnitsKVAH"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("HighUnitsKWH"))) == null) {
                meterBlankModel.setHighUnitsKWH("0");
            } else {
                meterBlankModel.setHighUnitsKWH(String.valueOf(cursor.getFloat(cursor.getColumnIndex("HighUnitsKWH"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("LowUnitsKWH"))) == null) {
                meterBlankModel.setLowUnitsKWH("0");
            } else {
                meterBlankModel.setLowUnitsKWH(String.valueOf(cursor.getFloat(cursor.getColumnIndex("LowUnitsKWH"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("HighUnitsKVAH"))) == null) {
                meterBlankModel.setHighUnitsKVAH("0");
            } else {
                meterBlankModel.setHighUnitsKVAH(String.valueOf(cursor.getFloat(cursor.getColumnIndex("HighUnitsKVAH"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("LowUnitsKVAH"))) == null) {
                meterBlankModel.setLowUnitsKVAH("0");
            } else {
                meterBlankModel.setLowUnitsKVAH(String.valueOf(cursor.getFloat(cursor.getColumnIndex("LowUnitsKVAH"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("ExcessCredit"))) == null) {
                meterBlankModel.setExcessCredit("0");
            } else {
                meterBlankModel.setExcessCredit(String.valueOf(cursor.getFloat(cursor.getColumnIndex("ExcessCredit"))));
            }
            // PreviousBillID is read as a float, so an id of 10 million or more comes out in
            // exponent form such as '1.0E7'.
            meterBlankModel.setPreviousBillID(String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousBillID"))));
            // Short codes are widened case-insensitively: 'PR' becomes PROV, 'AV' becomes AVG,
            // 'OK' becomes NORMAL, and anything else passes through unchanged, so 'ok' also gives
            // NORMAL. The column must be non-null here, because equalsIgnoreCase is called on the
            // value read.
            if (cursor.getString(cursor.getColumnIndex("PreviousBillBasis")).equalsIgnoreCase("PR")) {
                meterBlankModel.setPreviousBillBasis("PROV");
            } else if (cursor.getString(cursor.getColumnIndex("PreviousBillBasis")).equalsIgnoreCase("AV")) {
                meterBlankModel.setPreviousBillBasis("AVG");
            } else if (cursor.getString(cursor.getColumnIndex("PreviousBillBasis")).equalsIgnoreCase("OK")) {
                meterBlankModel.setPreviousBillBasis("NORMAL");
            } else {
                meterBlankModel.setPreviousBillBasis(cursor.getString(cursor.getColumnIndex("PreviousBillBasis")));
            }

            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("ArrearEC"))) == null) {
                meterBlankModel.setArrearEC("0");
            } else {
                meterBlankModel.setArrearEC(String.valueOf(cursor.getFloat(cursor.getColumnIndex("ArrearEC"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("ArrearFSA"))) == null) {
                meterBlankModel.setArrearFSA("0");
            } else {
                meterBlankModel.setArrearFSA(String.valueOf(cursor.getFloat(cursor.getColumnIndex("ArrearFSA"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("ArrearLPS"))) == null) {
                meterBlankModel.setArrearLPS("0");
            } else {
                meterBlankModel.setArrearLPS(String.valueOf(cursor.getFloat(cursor.getColumnIndex("ArrearLPS"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("ArrearFC"))) == null) {
                meterBlankModel.setArrearFC("0");
            } else {
                meterBlankModel.setArrearFC(String.valueOf(cursor.getFloat(cursor.getColumnIndex("ArrearFC"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("ArrearED"))) == null) {
                meterBlankModel.setArrearED("0");
            } else {
                meterBlankModel.setArrearED(String.valueOf(cursor.getFloat(cursor.getColumnIndex("ArrearED"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("ArrearMTax"))) == null) {
                meterBlankModel.setArrearMTax("0");
            } else {
                meterBlankModel.setArrearMTax(String.valueOf(cursor.getFloat(cursor.getColumnIndex("ArrearMTax"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("SundryFC"))) == null) {
                meterBlankModel.setSundryFC("0");
            } else {
                meterBlankModel.setSundryFC(String.valueOf(cursor.getFloat(cursor.getColumnIndex("SundryFC"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("SundryEC"))) == null) {
                meterBlankModel.setSundryEC("0");
            } else {
                meterBlankModel.setSundryEC(String.valueOf(cursor.getFloat(cursor.getColumnIndex("SundryEC"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("SundryFSA"))) == null) {
                meterBlankModel.setSundryFSA("0");
            } else {
                meterBlankModel.setSundryFSA(String.valueOf(cursor.getFloat(cursor.getColumnIndex("SundryFSA"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("SundryLPS"))) == null) {
                meterBlankModel.setSundryLPS("0");
            } else {
                meterBlankModel.setSundryLPS(String.valueOf(cursor.getFloat(cursor.getColumnIndex("SundryLPS"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("SundryED"))) == null) {
                meterBlankModel.setSundryED("0");
            } else {
                meterBlankModel.setSundryED(String.valueOf(cursor.getFloat(cursor.getColumnIndex("SundryED"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("SundryMTax"))) == null) {
                meterBlankModel.setSundryMTax("0");
            } else {
                meterBlankModel.setSundryMTax(String.valueOf(cursor.getFloat(cursor.getColumnIndex("SundryMTax"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("SundryACD"))) == null) {
                meterBlankModel.setSundryACD("0");
            } else {
                meterBlankModel.setSundryACD(String.valueOf(cursor.getFloat(cursor.getColumnIndex("SundryACD"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("SundryEST"))) == null) {
                meterBlankModel.setSundryEST("0");
            } else {
                meterBlankModel.setSundryEST(String.valueOf(cursor.getFloat(cursor.getColumnIndex("SundryEST"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("SundryMSD"))) == null) {
                meterBlankModel.setSundryMSD("0");
            } else {
                meterBlankModel.setSundryMSD(String.valueOf(cursor.getFloat(cursor.getColumnIndex("SundryMSD"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("ProvisionalAmount"))) == null) {
                meterBlankModel.setProvisionalAmount("0");
            } else {
                meterBlankModel.setProvisionalAmount(String.valueOf(cursor.getFloat(cursor.getColumnIndex("ProvisionalAmount"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("ProvisionalLPS"))) == null) {
                meterBlankModel.setProvisionalLPS("0");
            } else {
                meterBlankModel.setProvisionalLPS(String.valueOf(cursor.getFloat(cursor.getColumnIndex("ProvisionalLPS"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("ProvisionalCurrentLPS"))) == null) {
                meterBlankModel.setProvisionalCurrentLPS("0");
            } else {
                meterBlankModel.setProvisionalCurrentLPS(String.valueOf(cursor.getFloat(cursor.getColumnIndex("ProvisionalCurrentLPS"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("LPSRate"))) == null) {
                meterBlankModel.setLPSRate("0");
            } else {
                meterBlankModel.setLPSRate(String.valueOf(cursor.getFloat(cursor.getColumnIndex("LPSRate"))));
            }

            // ACD, MSD, disputed and receipt amounts are passed on as float text without a
            // default.
            meterBlankModel.setACDAmount(String.valueOf(cursor.getFloat(cursor.getColumnIndex("ACDAmount"))));
            meterBlankModel.setMSDAmount(String.valueOf(cursor.getFloat(cursor.getColumnIndex("MSDAmount"))));
            meterBlankModel.setDisputedAmount(String.valueOf(cursor.getFloat(cursor.getColumnIndex("DisputedAmount"))));
            // ReceiptDate and ReceiptID are plain text and stay null when absent.
            meterBlankModel.setReceiptDate(cursor.getString(cursor.getColumnIndex("ReceiptDate")));
            meterBlankModel.setReceiptAmount(String.valueOf(cursor.getFloat(cursor.getColumnIndex("ReceiptAmount"))));
            meterBlankModel.setReceiptID(cursor.getString(cursor.getColumnIndex("ReceiptID")));
            meterBlankModel.setIsChequeAllowed(cursor.getString(cursor.getColumnIndex("IsChequeAllowed")));

            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("InstallmentAmount"))) == null) {
                meterBlankModel.setInstallmentAmount("0");
            } else {
                meterBlankModel.setInstallmentAmount(String.valueOf(cursor.getFloat(cursor.getColumnIndex("InstallmentAmount"))));
            }
            meterBlankModel.setIsFirstBill(cursor.getString(cursor.getColumnIndex("IsFirstBill")));
            meterBlankModel.setNoofPlugs(String.valueOf(cursor.getFloat(cursor.getColumnIndex("NoofPlugs"))));

            // Rent is fixed by meter type: 1-PH-MTR gives 20, 3-PH-MTR 30 and 3-PHLTCT 150; any
            // other type takes 0.03 times the stored MeterRent, e.g. 1000 gives '30.0'.
            // equalsIgnoreCase is called on the model's meter type, so that value must be
            // non-null.
            if (meterBlankModel.getMeterType().equalsIgnoreCase("1-PH-MTR")) {
                meterBlankModel.setMeterRent("20");
            } else if (meterBlankModel.getMeterType().equalsIgnoreCase("3-PH-MTR")) {
                meterBlankModel.setMeterRent("30");
            } else if (meterBlankModel.getMeterType().equalsIgnoreCase("3-PHLTCT")) {
                meterBlankModel.setMeterRent("150");
            } else {
                if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("MeterRent"))) == null) {
                    meterBlankModel.setMeterRent("0");
                } else {
                    // The float is promoted to double before multiplying, so the result is written
                    // as double text, e.g. '30.0'.
                    meterBlankModel.setMeterRent(String.valueOf(cursor.getFloat(cursor.getColumnIndex("MeterRent")) * 0.03));
                }
            }

            if (meterBlankModel.getMeterType().equalsIgnoreCase("1-PH-MTR")) {
                meterBlankModel.setMeterRent("20");
            } else if (meterBlankModel.getMeterType().equalsIgnoreCase("3-PH-MTR")) {
                meterBlankModel.setMeterRent("30");
            } else if (meterBlankModel.getMeterType().equalsIgnoreCase("3-PHLTCT")) {
                meterBlankModel.setMeterRent("150");
            }

            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousMeterRent"))) == null) {
                meterBlankModel.setMeterRent("0");
            } else {
                meterBlankModel.setPreviousMeterRent(String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousMeterRent"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousMeterRentPeriod"))) == null) {
                meterBlankModel.setPreviousMeterRentPeriod("0");
            } else {
                meterBlankModel.setPreviousMeterRentPeriod(String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousMeterRentPeriod"))));
            }
            meterBlankModel.setMeterVoltage(cursor.getString(cursor.getColumnIndex("MeterVoltage")));
            meterBlankModel.setSupplyVoltage(cursor.getString(cursor.getColumnIndex("SupplyVoltage")));

            // Capacitor and solar rebate flags are copied as stored, with no default for null.
            meterBlankModel.setIsCapacitorInstalled(cursor.getString(cursor.getColumnIndex("IsCapacitorInstalled")));
            meterBlankModel.setIsSolarRebateAllowed(cursor.getString(cursor.getColumnIndex("IsSolarRebateAllowed")));

            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("SolarCapacity"))) == null) {
                meterBlankModel.setSolarCapacity("0");
            } else {
                meterBlankModel.setSolarCapacity(String.valueOf(cursor.getFloat(cursor.getColumnIndex("SolarCapacity"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousSolarCapacity"))) == null) {
                meterBlankModel.setPreviousSolarCapacity("0");
            } else {
                meterBlankModel.setPreviousSolarCapacity(String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousSolarCapacity"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousSolarPeriod"))) == null) {
                meterBlankModel.setPreviousSolarPeriod("0");
            } else {
                meterBlankModel.setPreviousSolarPeriod(String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousSolarPeriod"))));
            }
            // Solar rebate dates are plain text and may be null.
            meterBlankModel.setSolarRebateStartDate(cursor.getString(cursor.getColumnIndex("SolarRebateStartDate")));
            meterBlankModel.setSolarRebateEndDate(cursor.getString(cursor.getColumnIndex("SolarRebateEndDate")));

            meterBlankModel.setIsConsumerOwnedCapacitor(cursor.getString(cursor.getColumnIndex("IsConsumerOwnedCapacitor")));
            meterBlankModel.setIsConsumerOwnedMeter(cursor.getString(cursor.getColumnIndex("IsConsumerOwnedMeter")));

            meterBlankModel.setIsReconnected(cursor.getString(cursor.getColumnIndex("IsReconnected")));
            // DisconnectedPeriod is read as a float, so a stored 3 comes back as '3.0'.
            meterBlankModel.setDisconnectedPeriod(String.valueOf(cursor.getFloat(cursor.getColumnIndex("DisconnectedPeriod"))));
            meterBlankModel.setIsServiceRentApplicable(cursor.getString(cursor.getColumnIndex("IsServiceRentApplicable")));

            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("ServiceRent"))) == null) {
                meterBlankModel.setServiceRent("0");
            } else {
                meterBlankModel.setServiceRent(String.valueOf(cursor.getFloat(cursor.getColumnIndex("ServiceRent"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousServiceRent"))) == null) {
                meterBlankModel.setPreviousServiceRent("0");
            } else {
                meterBlankModel.setPreviousServiceRent(String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousServiceRent"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousServicePeriod"))) == null) {
                meterBlankModel.setPreviousServicePeriod("0");
            } else {
                meterBlankModel.setPreviousServicePeriod(String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousServicePeriod"))));
            }

            if (cursor.getString(cursor.getColumnIndex("IsWomenRebateAllowed")) == null) {
                meterBlankModel.setIsWomenRebateAllowed("N");
            } else {
                meterBlankModel.setIsWomenRebateAllowed(cursor.getString(cursor.getColumnIndex("IsWomenRebateAllowed")));
            }

            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("NoofFlats"))).equalsIgnoreCase("NA")) {
                meterBlankModel.setNoofFlats("0");
            } else {
                meterBlankModel.setNoofFlats(String.valueOf(cursor.getFloat(cursor.getColumnIndex("NoofFlats"))));
            }
            meterBlankModel.setIsSeasonal(cursor.getString(cursor.getColumnIndex("IsSeasonal")));
            // Seasonal months, average units and bill count are read as floats, so a stored 3
            // comes back as '3.0'.
            meterBlankModel.setSeasonalBillMonths(String.valueOf(cursor.getFloat(cursor.getColumnIndex("SeasonalBillMonths"))));
            meterBlankModel.setSeasonalAvgUnits(String.valueOf(cursor.getFloat(cursor.getColumnIndex("SeasonalAvgUnits"))));
            meterBlankModel.setSeasonalBillCount(String.valueOf(cursor.getFloat(cursor.getColumnIndex("SeasonalBillCount"))));
            meterBlankModel.setIsFinalBill(cursor.getString(cursor.getColumnIndex("IsFinalBill")));
            meterBlankModel.setFinalReadingDate(cursor.getString(cursor.getColumnIndex("FinalReadingDate")));
            // FinalReadType is a NUMERIC column, so it too is handed on as float text.
            meterBlankModel.setFinalReadType(String.valueOf(cursor.getFloat(cursor.getColumnIndex("FinalReadType"))));
            meterBlankModel.setFinalReadRemarks(cursor.getString(cursor.getColumnIndex("FinalReadRemarks")));
            meterBlankModel.setFinalReadingKVA(String.valueOf(cursor.getFloat(cursor.getColumnIndex("FinalReadingKVA"))));
            meterBlankModel.setFinalReadingKVAH(String.valueOf(cursor.getFloat(cursor.getColumnIndex("FinalReadingKVAH"))));
            meterBlankModel.setFinalReadingKWH(String.valueOf(cursor.getFloat(cursor.getColumnIndex("FinalReadingKWH"))));
            meterBlankModel.setFinalReadingKW(String.valueOf(cursor.getFloat(cursor.getColumnIndex("FinalReadingKW"))));
            meterBlankModel.setTollFreeNo(cursor.getString(cursor.getColumnIndex("TollFreeNo")));
            meterBlankModel.setChqDDFavrOf(cursor.getString(cursor.getColumnIndex("ChqDDFavrOf")));
            // CreateStamp, CY and Status are copied as stored; Status is '1' for any row reached
            // here because of the filter.
            meterBlankModel.setCreateStamp(cursor.getString(cursor.getColumnIndex("CreateStamp")));
            meterBlankModel.setCY(cursor.getString(cursor.getColumnIndex("CY")));
            meterBlankModel.setStatus(cursor.getString(cursor.getColumnIndex("Status")));
            // GracePeriod exists only in tblTariff, so it comes from the joined tariff row, and a
            // NULL there falls back to '7'.
            if (cursor.getString(cursor.getColumnIndex("GracePeriod")) == null) {
                meterBlankModel.setGracePeriod("7");
            } else {
                meterBlankModel.setGracePeriod(cursor.getString(cursor.getColumnIndex("GracePeriod")));
            }
            // PreviousBillDate is filled from the PreviousReadingDate column.
            meterBlankModel.setPreviousBillDate(cursor.getString(cursor.getColumnIndex("PreviousReadingDate")));
            meterBlankModel.setMeterPhase(cursor.getString(cursor.getColumnIndex("MeterPhase")));
            meterBlankModel.setIsSubsidyApplicable(cursor.getString(cursor.getColumnIndex("IsSubsidyApplicable")));
            meterBlankModel.setSubsidyCessationDate(cursor.getString(cursor.getColumnIndex("SubsidyCessationDate")));
            meterBlankModel.setSubsidyEffectiveDate(cursor.getString(cursor.getColumnIndex("SubsidyEffectiveDate")));
            // The cursor is closed on both paths while the connection stays open for the next
            // caller.
            cursor.close();
        } else {
            cursor.close();
        }

        return meterBlankModel;
    }

    /**
     * true when at least one active tblBillBasis rule exists for the previous meter status and
     * current read remark pair; both are compared as exact text.
     */
    public boolean checkBillBasis(String prevMeterStatus, String readParam) {
        boolean isCheck = false;

        String selectQuery = "SELECT 1 FROM tblBillBasis" +
                " WHERE PreviousMeterStatus=?" +
                " AND CurrentReadRemarks=?" +
                " AND Status='1'";

        SQLiteDatabase db = this.getWritableDatabase();
        // String.valueOf turns nulls into the text 'null', so a missing status or remark simply
        // finds no rule.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(prevMeterStatus), String.valueOf(readParam)});
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            isCheck = true;
        } else {
            isCheck = false;
        }
        cursor.close();

        return isCheck;
    }

    // Returns "BillBasis@CurrentMeterStatus", or "" when no row matches.
    public String getBillBasis(String prevMeterStatus, String readParam) {
        // Only the first matching row is used; a rule with BillBasis 'AVG' and CurrentMeterStatus
        // 'D' yields 'AVG@D'.
        String basis = "";
        String selectQuery = "SELECT BillBasis,CurrentMeterStatus FROM tblBillBasis" +
                " WHERE PreviousMeterStatus=?" +
                " AND CurrentReadRemarks=?" +
                " AND Status='1'";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(prevMeterStatus), String.valueOf(readParam)});
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            // Values are fetched by column name, so the order of the two selected columns does not
            // matter.
            basis = cursor.getString(cursor.getColumnIndex("BillBasis")) + "@" + cursor.getString(cursor.getColumnIndex("CurrentMeterStatus"));
        } else {
            basis = "";
        }
        cursor.close();

        return basis;
    }

    /**
     * Returns a cursor over the distinct GroupIDs of active charges, or null when there are none.
     * A non-null cursor belongs to the caller and sits before its first row, since moveToFirst is
     * not called here.
     */
    public Cursor getGroups() {
        Cursor cursor;

        // GROUP BY acts as DISTINCT; GroupID is TEXT, so the order is textual and '10' sorts
        // before '2'.
        String selectQuery = "SELECT GroupID FROM tblCharge WHERE Status='1' GROUP BY GroupID ORDER BY GroupID";

        SQLiteDatabase db = this.getWritableDatabase();
        cursor = db.rawQuery(selectQuery, null);

        // getCount runs the query; closing the cursor in the null branch leaves nothing for the
        // caller to release.
        if (cursor.getCount() > 0)
            return cursor;
        else
            cursor.close();
        return null;
    }


    /**
     * Returns the distinct EffectiveDate and CessationDate pairs of active tariff rows, joined to
     * active charges, for one sub tariff and charge group whose cessation is on or after the
     * cut-off, or null when none. The cursor is on its first row and must be closed by the caller.
     */
    public Cursor getRevision(String subTariffCode, String groupID, String billBasis, String effectiveCessastionCondn, String currentDate) {
        long cessationDateTimeStamp = 0,effectiveDateTimeStamp=0;

        // Both dates go through DateUtils.convertDateToTimeStamp, the same conversion insertTariff
        // applies, so they compare directly with the stored INTEGER dates.
        cessationDateTimeStamp = DateUtils.convertDateToTimeStamp(currentDate);
        effectiveDateTimeStamp= DateUtils.convertDateToTimeStamp(effectiveCessastionCondn);

        // "PROV" compares the cessation date against the condition date instead of the current date
        String selectQuery = "SELECT * FROM " +
                "(SELECT EffectiveDate,CessationDate" +
                " FROM tblTariff T INNER JOIN tblCharge C" +
                " ON T.ChargeCode=C.ChargeCode" +
                " WHERE SubTariffCode=?" +
                " AND GroupID=?" +
                " AND CessationDate>=" + (billBasis.equalsIgnoreCase("PROV") ? effectiveDateTimeStamp : cessationDateTimeStamp) +
                " AND T.Status='1' AND C.Status='1'" +
                " GROUP BY EffectiveDate,CessationDate"
                + " ) T";

        Cursor cursor = null;
        SQLiteDatabase db = null;
        db = this.getWritableDatabase();
        // The cut-off timestamp is spliced into the SQL as a long literal while sub tariff and
        // group are bound; a revision whose CessationDate equals the cut-off still counts because
        // the test is >=.
        cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(subTariffCode), String.valueOf(groupID)});
        cursor.moveToFirst();
        if (cursor.getCount() > 0)
            return cursor;
        else
            cursor.close();
        return null;
    }

    /**
     * true when an active tariff row joined to an active charge of the group accepts the load and
     * voltage and has not ceased before the cut-off. A row passes the load test when MinLoad <= 0
     * and MaxLoad >= 0, MinLoad <= 0 and MaxLoad >= load, or MinLoad <= load and MaxLoad >= 0; so
     * MinLoad 5 rejects a load of 3 and admits 7, and bounds of 0 and 0 admit any load.
     */
    public boolean getTariffApplicable(String subTariffCode, String groupID, String load, String voltage, String billBasis, String effectiveCessastionCondn, String currentDate) {
        long cessationDateTimeStamp = 0,effectiveDateTimeStamp=0;

        cessationDateTimeStamp = DateUtils.convertDateToTimeStamp(currentDate);
        effectiveDateTimeStamp= DateUtils.convertDateToTimeStamp(effectiveCessastionCondn);

        // Voltage uses four such alternatives, including the closed range MinVoltage <= voltage <=
        // MaxVoltage; load and voltage are bound as text, but the NUMERIC columns make SQLite
        // compare them as numbers.
        String selectQuery = "SELECT 1 FROM tblTariff" +
                " T INNER JOIN tblCharge C" +
                " ON T.ChargeCode=C.ChargeCode" +
                " WHERE T.SubTariffCode=?" +
                " AND GroupID=?" +
                " AND T.Status='1' AND C.Status='1'" +
                " AND (" +
                "(MinLoad<=0 AND MaxLoad>=0)" +
                " OR (MinLoad<=0 AND MaxLoad>=?)" +
                " OR (MinLoad<=? AND MaxLoad>=0)" +
                ")" +
                " AND (" +
                "(MinVoltage<=0 AND MaxVoltage>=0)" +
                " OR (MinVoltage<=0 AND MaxVoltage>=?)" +
                " OR (MinVoltage<=? AND MaxVoltage>=?)" +
                " OR (MinVoltage<=? AND MaxVoltage>=0)" +
                ")" +
                " AND CessationDate>=" + (billBasis.equalsIgnoreCase("PROV") ? effectiveDateTimeStamp : cessationDateTimeStamp);

        Cursor cursor = null;
        SQLiteDatabase db = null;
        db = this.getWritableDatabase();
        // Arguments bind in placeholder order: sub tariff, group, load twice, then voltage four
        // times; adding a placeholder to the SQL means inserting its value at the same position
        // here.
        cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(subTariffCode), String.valueOf(groupID),
                String.valueOf(load), String.valueOf(load),
                String.valueOf(voltage), String.valueOf(voltage), String.valueOf(voltage), String.valueOf(voltage)});
        // moveToFirst is not needed for getCount; the cursor is closed on both branches, so
        // nothing is handed back.
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }

    /**
     * Same filter as getTariffApplicable, but returns the distinct effective and cessation date
     * pairs sorted by EffectiveDate ascending, as an open cursor on its first row, or null when
     * nothing applies.
     */
    public Cursor getTariffOrder(String subTariffCode, String groupID, String load, String voltage, String billBasis, String effectiveCessastionCondn, String currentDate) {
        long cessationDateTimeStamp = 0,effectiveDateTimeStamp=0;

        cessationDateTimeStamp = DateUtils.convertDateToTimeStamp(currentDate);
        effectiveDateTimeStamp= DateUtils.convertDateToTimeStamp(effectiveCessastionCondn);

        String selectQuery = "SELECT EffectiveDate,CessationDate FROM tblTariff" +
                " T INNER JOIN tblCharge C" +
                " ON T.ChargeCode=C.ChargeCode" +
                " WHERE T.SubTariffCode=?" +
                " AND GroupID=?" +
                " AND T.Status='1' AND C.Status='1'" +
                " AND (" +
                "(MinLoad<=0 AND MaxLoad>=0)" +
                " OR (MinLoad<=0 AND MaxLoad>=?)" +
                " OR (MinLoad<=? AND MaxLoad>=0)" +
                ")" +
                " AND (" +
                "(MinVoltage<=0 AND MaxVoltage>=0)" +
                " OR (MinVoltage<=0 AND MaxVoltage>=?)" +
                " OR (MinVoltage<=? AND MaxVoltage>=?)" +
                " OR (MinVoltage<=? AND MaxVoltage>=0)" +
                ")" +
                " AND CessationDate>=" + (billBasis.equalsIgnoreCase("PROV") ? effectiveDateTimeStamp : cessationDateTimeStamp) +
                " GROUP BY EffectiveDate,CessationDate" +
                " ORDER BY EffectiveDate";

        Cursor cursor = null;
        SQLiteDatabase db = null;
        db = this.getWritableDatabase();
        // Binding order mirrors getTariffApplicable exactly; the two WHERE clauses must stay
        // identical for a tariff judged applicable to also yield its revisions here.
        cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(subTariffCode), String.valueOf(groupID),
                String.valueOf(load), String.valueOf(load),
                String.valueOf(voltage), String.valueOf(voltage), String.valueOf(voltage), String.valueOf(voltage)});
        cursor.moveToFirst();
        if (cursor.getCount() > 0)
            return cursor;
        else
            cursor.close();
        return null;
    }

    /**
     * Checks for an active swing row whose BaseSubTariffCode and group match, with exactly the
     * given dates, whose SwingUnits is below MaxConsumption * 30 / LoadFactor or is 0. Example:
     * MaxConsumption 100 and LoadFactor 1.5 give 3000 / 1.5 = 2000.0, so SwingUnits 1500 and 0
     * qualify and 2500 does not.
     */
    public boolean isTariffExists(String subTariffCode, String groupID, double MaxConsumption, float LoadFactor, String effectiveDate, String cessationDate) {
        boolean isExists = false;
        // The dates must equal the stored timestamps exactly, so they identify one tariff revision
        // as returned by getRevision or getTariffOrder.
        long effectiveDateTimeStamp = DateUtils.convertDateToTimeStamp(effectiveDate);
        long cessationDateTimeStamp = DateUtils.convertDateToTimeStamp(cessationDate);

        // The threshold is spliced in as Java double text such as '2000.0', so LoadFactor must be
        // non-zero for it to be a finite number. An empty SwingCode still passes here, whereas
        // getSwingUnits also requires SwingCode<>''.
        String selectQuery = "SELECT 1 FROM tblTariff T INNER JOIN tblCharge C" +
                " ON T.ChargeCode=C.ChargeCode" +
                " WHERE BaseSubTariffCode=?" +
                " AND GroupID=?" +
                " AND SwingCode IS NOT NULL" +
                " AND (SwingUnits<" + ((MaxConsumption * 30) / LoadFactor) + " OR SwingUnits=0)" +
                " AND EffectiveDate=" + effectiveDateTimeStamp +
                " AND CessationDate=" + cessationDateTimeStamp +
                " AND T.Status='1' AND C.Status='1'";

        SQLiteDatabase db = this.getWritableDatabase();
        // Only the base sub tariff code and group are bound; every other value is already part of
        // the SQL text.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(subTariffCode), String.valueOf(groupID)});
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            isExists = true;
            cursor.close();
        } else {
            isExists = false;
            cursor.close();
        }

        return isExists;
    }

    // Returns "SwingCode@SwingUnits" of the highest matching swing, or "" when none matches.
    public String getSwingUnits(String subTariffCode, String groupID, double MaxConsumption, float LoadFactor, String effectiveDate, String cessationDate) {
        // The filter is that of isTariffExists plus a non-empty SwingCode, and rows come out by
        // SwingUnits descending, so the largest swing under the threshold wins and a SwingUnits of
        // 0 comes last. With threshold 2000.0 and rows of 1500 and 0 units, the result is the 1500
        // row's code followed by '@1500'.
        String swingUnits = "";

        // Dates are converted exactly as insertTariff stored them, and must match one revision
        // exactly.
        long effectiveDateTimeStamp = DateUtils.convertDateToTimeStamp(effectiveDate);
        long cessationDateTimeStamp = DateUtils.convertDateToTimeStamp(cessationDate);

        String selectQuery = "SELECT SwingCode,SwingUnits FROM tblTariff T" +
                " INNER JOIN tblCharge C" +
                " ON T.ChargeCode=C.ChargeCode" +
                " WHERE BaseSubTariffCode=?" +
                " AND GroupID=?" +
                " AND SwingCode IS NOT NULL AND SwingCode<>''" +
                " AND (SwingUnits<" + ((MaxConsumption * 30) / LoadFactor) + " OR SwingUnits=0)" +
                " AND EffectiveDate=" + effectiveDateTimeStamp +
                " AND CessationDate=" + cessationDateTimeStamp +
                " AND T.Status='1' AND C.Status='1'" +
                " ORDER BY SwingUnits DESC";

        SQLiteDatabase db = this.getWritableDatabase();
        // Only the first row is read; the ORDER BY makes it the one with the most units.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(subTariffCode), String.valueOf(groupID)});
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            // getInt gives '1500' rather than the '1500.0' that getFloat would produce.
            swingUnits = cursor.getString(0) + "@" + String.valueOf(cursor.getInt(1));
        } else {
            swingUnits = "";
        }
        cursor.close();

        return swingUnits;
    }

    /**
     * Returns the charge codes of one group for the sub tariff, active in both tables, ordered by
     * the charges' SortOrder; grouping by ChargeCode and SortOrder collapses the many tariff rows
     * of a code into one. The cursor is open on its first row, or null when there are none.
     */
    public Cursor getChargeCode(String subtariffcode, String group_id) {
        String selectQuery = "SELECT T.ChargeCode FROM tblTariff T INNER JOIN tblCharge C" +
                " ON T.ChargeCode=C.ChargeCode" +
                " WHERE GroupID=? AND T.SubTariffCode=? AND T.Status='1' AND C.Status='1' GROUP BY T.ChargeCode,SortOrder ORDER BY SortOrder";

        Cursor cursor = null;
        SQLiteDatabase db = null;
        db = this.getWritableDatabase();
        // Binding order is group_id first, then subtariffcode, matching GroupID=? before
        // SubTariffCode=? in the SQL rather than the order of the method's parameters.
        cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(group_id), String.valueOf(subtariffcode)});
        cursor.moveToFirst();
        if (cursor.getCount() > 0)
            return cursor;
        else
            cursor.close();
        return null;
    }

    /**
     * true when an active tblTariff row for this sub tariff and charge code, with exactly these
     * dates, accepts the load, voltage and consumption. Only tblTariff's Status is checked, since
     * tblCharge is not joined here; load and voltage follow the same alternatives as
     * getTariffApplicable.
     */
    public boolean isChargeCodeExists(String subTariffCode, String chargeCode, float load, float voltage, float loadFactor, double consumption, String effectiveDate, String cessationDate) {
        boolean isExists = false;
        // Dates must match one stored revision exactly, as with the swing queries.
        long effectiveDateTimeStamp = DateUtils.convertDateToTimeStamp(effectiveDate);
        long cessationDateTimeStamp = DateUtils.convertDateToTimeStamp(cessationDate);

        // Numbers are spliced in as Java text, e.g. 5.0f as '5.0'. Consumption bounds are scaled
        // by loadFactor: a row passes when both scaled bounds are 0, when scaled Min <=
        // consumption <= scaled Max, or when scaled Min <= consumption and scaled Max is 0.
        // Example: loadFactor 2 with bounds 50 and 100 gives 100 to 200, so 150 passes; bounds 101
        // and 0 give 202 upward, so 150 fails.
        String selectQuery = "SELECT 1 FROM tblTariff T" +
                " WHERE T.SubTariffCode=?" +
                " AND ChargeCode=?" +
                " AND T.Status='1'" +
                " AND (" +
                "(MinLoad<=0 AND MaxLoad>=0)" +
                " OR (MinLoad<=0 AND MaxLoad>=" + load + ")" +
                " OR (MinLoad<=" + load + " AND MaxLoad>=0)" +
                ")" +
                " AND (" +
                "(MinVoltage<=0 AND MaxVoltage>=0)" +
                " OR (MinVoltage<=0 AND MaxVoltage>=" + voltage + ")" +
                " OR (MinVoltage<=" + voltage + " AND MaxVoltage>=" + voltage + ")" +
                " OR (MinVoltage<=" + voltage + " AND MaxVoltage>=0)" +
                ")" +
                " AND ((((" + loadFactor + "*MinConsumption))=0 AND ((" + loadFactor + "*MaxConsumption))=0)" +
                " OR (((" + loadFactor + "*MinConsumption))<=" + consumption + " AND ((" + loadFactor + "*MaxConsumption))>=" + consumption + ")" +
                " OR (((" + loadFactor + "*MinConsumption))<=" + consumption + " AND ((" + loadFactor + "*MaxConsumption))=0)" +
                ")" +
                " AND EFfectiveDate=" + effectiveDateTimeStamp +
                " AND CessationDate=" + cessationDateTimeStamp;

        SQLiteDatabase db = this.getWritableDatabase();
        // Only sub tariff and charge code are bound; the two placeholders must stay the first and
        // only ones in the SQL.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(subTariffCode), String.valueOf(chargeCode)});
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            isExists = true;
            cursor.close();
        } else {
            isExists = false;
            cursor.close();
        }

        return isExists;
    }

    public Cursor getTariffID(String subTariffCode, String chargeCode, float load, float voltage, float loadFactor, double consumption, String effectiveDate, String cessationDate) {
        // Same date conversion as isChargeCodeExists, so both methods select the same revision.
        long effectiveDateTimeStamp = DateUtils.convertDateToTimeStamp(effectiveDate);
        long cessationDateTimeStamp = DateUtils.convertDateToTimeStamp(cessationDate);

        // Returns TariffID and LoadFactor of the rows isChargeCodeExists would count; the two
        // WHERE clauses must stay identical, or a charge judged to exist could yield no tariff id
        // here.
        String selectQuery = "SELECT TariffID,LoadFactor FROM tblTariff T" +
                " WHERE T.SubTariffCode=?" +
                " AND ChargeCode=?" +
                " AND T.Status='1'" +
                " AND (" +
                "(MinLoad<=0 AND MaxLoad>=0)" +
                " OR (MinLoad<=0 AND MaxLoad>=" + load + ")" +
                " OR (MinLoad<=" + load + " AND MaxLoad>=0)" +
                ")" +
                " AND (" +
                "(MinVoltage<=0 AND MaxVoltage>=0)" +
                " OR (MinVoltage<=0 AND MaxVoltage>=" + voltage + ")" +
                " OR (MinVoltage<=" + voltage + " AND MaxVoltage>=" + voltage + ")" +
                " OR (MinVoltage<=" + voltage + " AND MaxVoltage>=0)" +
                ")" +
                " AND ((((" + loadFactor + "*MinConsumption))=0 AND ((" + loadFactor + "*MaxConsumption))=0)" +
                " OR (((" + loadFactor + "*MinConsumption))<=" + consumption + " AND ((" + loadFactor + "*MaxConsumption))>=" + consumption + ")" +
                " OR (((" + loadFactor + "*MinConsumption))<=" + consumption + " AND ((" + loadFactor + "*MaxConsumption))=0)" +
                ")" +
                " AND EFfectiveDate=" + effectiveDateTimeStamp +
                " AND CessationDate=" + cessationDateTimeStamp +
                " ORDER BY EffectiveDate";

        Cursor cursor = null;
        SQLiteDatabase db = null;
        db = this.getWritableDatabase();
        // The cursor is open on its first row for the caller, or closed and replaced by null when
        // nothing matches.
        cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(subTariffCode), String.valueOf(chargeCode)});
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            return cursor;
        } else {
            cursor.close();
        }
        return null;
    }

    /**
     * Rate of the first active slab of the tariff, or 0.0 when it has none. RatePerUnit names the
     * RateperUnit column, since SQLite ignores case in column names.
     */
    public float getRateOfCharge(int tariffID) {
        float rate = 0.0f;

        // The id is spliced in quotes; tblTariffDetail.TariffID has TEXT affinity, so '12' here
        // and the bare 12 in getTariffSlabs find the same rows.
        String selectQuery = "SELECT RatePerUnit FROM tblTariffDetail" +
                " WHERE TariffID='" + tariffID + "'" +
                " AND Status='1'";

        Cursor cursor = null;
        SQLiteDatabase db = null;
        db = this.getWritableDatabase();
        cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            rate = cursor.getFloat(0);
            cursor.close();
        } else {
            cursor.close();
        }
        return rate;
    }

    /**
     * Returns the active slabs of one tariff sorted by MinUnits ascending, each with MinUnits,
     * MaxUnits, Period and RateperUnit, as an open cursor on its first row, or null when the
     * tariff has no active slab.
     */
    public Cursor getTariffSlabs(int tariffID) {
        // MinUnits is NUMERIC, so the sort is numeric and a slab from 100 comes after one from 50.
        String selectQuery = "SELECT MinUnits,MaxUnits,Period,RateperUnit FROM tblTariffDetail" +
                " WHERE TariffID=" + tariffID +
                " AND Status='1'" +
                " ORDER BY MinUnits";

        Cursor cursor = null;
        SQLiteDatabase db = null;
        db = this.getWritableDatabase();
        cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            return cursor;
        } else {
            cursor.close();
        }
        return null;
    }

    /**
     * Parses every numeric field before anything is written, so a null or non-numeric value throws
     * NumberFormatException or NullPointerException and no row is inserted. Dates become
     * timestamps through DateUtils so the filters above can compare them as numbers, and a
     * TariffID already stored makes insert return -1.
     */
    public void insertTariff(TariffModel model) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // TariffID must be a whole-number string, since it becomes the INTEGER PRIMARY KEY.
        values.put("TariffID", Integer.parseInt(model.getTariffID()));
        values.put("tariffcode", model.getTariffCode());
        values.put("SubTariffCode", model.getSubTariffCode());
        values.put("ChargeCode", model.getChargeCode());
        values.put("EffectiveDate", DateUtils.convertDateToTimeStamp(model.getEffectiveDate()));
        values.put("CessationDate", DateUtils.convertDateToTimeStamp(model.getCessationDate()));
        values.put("MinConsumption", Float.parseFloat(model.getMinConsumption()));
        values.put("MaxConsumption", Float.parseFloat(model.getMaxConsumption()));
        values.put("MinLoad", Float.parseFloat(model.getMinLoad()));
        values.put("MaxLoad", Float.parseFloat(model.getMaxLoad()));
        values.put("MinVoltage", Float.parseFloat(model.getMinVoltage()));
        values.put("MaxVoltage", Float.parseFloat(model.getMaxVoltage()));
        values.put("TariffPeriod", Integer.parseInt(model.getTariffPeriod()));
        // LoadFactor is parsed as an integer, so '2' works while '1.5' throws
        // NumberFormatException, although the queries above accept fractional load factors.
        values.put("LoadFactor", Integer.parseInt(model.getLoadFactor()));
        values.put("SwingCode", model.getSwingCode());
        // SwingUnits is parsed as an integer too, which is why getSwingUnits can read it with
        // getInt.
        values.put("SwingUnits", Integer.parseInt(model.getSwingUnits()));
        values.put("LoadUnit", model.getLoadUnit());
        values.put("TariffUnit", model.getTariffUnit());
        values.put("NormativeUnits", Float.parseFloat(model.getNormativeUnits()));
        values.put("GracePeriod", Integer.parseInt(model.getGracePeriod()));
        values.put("IsDefault", Integer.parseInt(model.getIsDefault()));
        values.put("BaseSubTariffCode", model.getBaseSubTariffCode());
        // Status is forced to '1', so every tariff loaded here is visible to the queries that
        // require T.Status='1'.
        values.put("Status", "1");

        db.insert("tblTariff", null, values);
        db.close();
    }

    /**
     * TariffID is stored as the model's string, matching the TEXT column, while TariffDetailID
     * becomes the integer primary key; Status is set to '1' so the slab and rate queries see the
     * row.
     */
    public void insertTariffDetail(TariffDetailModel model) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("TariffID", model.getTariffID());
        // TariffDetailID and Period must be whole-number strings; MinUnits, MaxUnits and
        // RateperUnit may be decimals.
        values.put("TariffDetailID", Integer.parseInt(model.getTariffDetailID()));
        values.put("MinUnits", Float.parseFloat(model.getMinUnits()));
        values.put("MaxUnits", Float.parseFloat(model.getMaxUnits()));
        values.put("Period", Integer.parseInt(model.getPeriod()));
        values.put("RateperUnit", Float.parseFloat(model.getRateperUnit()));
        values.put("Status", "1");

        db.insert("tblTariffDetail", null, values);
        db.close();
    }

    /**
     * Stores one class row; ClassID and ClassCode are kept as given.
     */
    public void insertClass(ClassModel model) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("ClassID", model.getClassID());
        values.put("ClassCode", model.getClassCode());
        values.put("Class", model.getClassName());
        // NormativeUnits must parse as a float; a null throws NullPointerException before the
        // insert.
        values.put("NormativeUnits", Float.parseFloat(model.getNormativeUnits()));

        db.insert("tblClass", null, values);
        db.close();
    }

    /**
     * Status comes from the model, unlike insertTariff which forces '1', so a charge loaded with
     * another status is ignored by every query that requires C.Status='1'.
     */
    public void insertCharge(ChargeModel model) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("ChargeID", Integer.parseInt(model.getChargeID()));
        values.put("ChargeCode", model.getChargeCode());
        values.put("ChargeName", model.getChargeName());
        values.put("GroupID", model.getGroupID());
        // SortOrder must be a whole-number string; getChargeCode orders the charge codes by it.
        values.put("SortOrder", Integer.parseInt(model.getSortOrder()));
        values.put("Status", model.getStatus());

        db.insert("tblCharge", null, values);
        db.close();
    }

    /**
     * Stores the values as text from the model; checkBillBasis and getBillBasis only see the row
     * when its Status is '1'.
     */
    public void insertBillBasis(BIllBasisModel model) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("BillBasisID", model.getBillBasisID());
        values.put("PreviousMeterStatus", model.getPreviousMeterStatus());
        values.put("CurrentMeterStatus", model.getCurrentMeterStatus());
        values.put("CurrentReadRemarks", model.getCurrentReadRemarks());
        values.put("BillBasis", model.getBillBasis());
        values.put("Status", model.getStatus());

        db.insert("tblBillBasis", null, values);
        db.close();
    }

	/**
	 * Flattens a MeterBlankModel into one tblMeterBlank row. Every NUMERIC field goes through
	 * Float.parseFloat, so each must hold a number: null throws NullPointerException and text such
	 * as 'NA' throws NumberFormatException, both before insert is reached.
	 */
	public void insertMeterBlank(MeterBlankModel meterBlankModel) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		// MeterBlankID must be an integer string; as the primary key, a blank already present
		// makes insert return -1 and keeps the old row.
		contentValues.put("MeterBlankID", Integer.parseInt(meterBlankModel.getMeterBlankID()));
		// FileID alone passes through DateUtils.isNull before parsing; the other numeric fields
		// are parsed as they are.
		contentValues.put("FileID", Float.parseFloat(DateUtils.isNull(meterBlankModel.getFileID())));
		contentValues.put("BinderInitDate", meterBlankModel.getBinderInitDate());
		contentValues.put("PreCheckID", meterBlankModel.getPreCheckID());
		contentValues.put("BadgeNo", meterBlankModel.getBadgeNo());
		contentValues.put("BillYear", meterBlankModel.getBillYear());
		contentValues.put("BillMonth", meterBlankModel.getBillMonth());
		contentValues.put("OfficeCode", meterBlankModel.getOfficeCode());
		contentValues.put("AccountID", meterBlankModel.getAccountID());
		contentValues.put("ContractNo", meterBlankModel.getContractNo());
		contentValues.put("AccountNo", meterBlankModel.getAccountNo());
		contentValues.put("BillCycle", meterBlankModel.getBillCycle());
		contentValues.put("SDCode", meterBlankModel.getSDCode());
		contentValues.put("LedgerCode", meterBlankModel.getLedgerCode());
		contentValues.put("OAccountNo", meterBlankModel.getOAccountNo());
		contentValues.put("ConsumerName", meterBlankModel.getConsumerName());
		contentValues.put("Address1", meterBlankModel.getAddress1());
		contentValues.put("Address2", meterBlankModel.getAddress2());
		contentValues.put("Address3", meterBlankModel.getAddress3());
		contentValues.put("Address4", meterBlankModel.getAddress4());
		contentValues.put("Address5", meterBlankModel.getAddress5());
		contentValues.put("City", meterBlankModel.getCity());
		contentValues.put("Pincode", meterBlankModel.getPincode());
		contentValues.put("MobileNo", meterBlankModel.getMobileNo());
		contentValues.put("EmailID", meterBlankModel.getEmailID());
		contentValues.put("SPID", meterBlankModel.getSPID());
		contentValues.put("DTNo", meterBlankModel.getDTNo());
		contentValues.put("PoleNo", meterBlankModel.getPoleNo());
		contentValues.put("RouteCode", meterBlankModel.getRouteCode());
		contentValues.put("RouteSequence", meterBlankModel.getRouteSequence());
		contentValues.put("SequenceNo", meterBlankModel.getSequenceNo());
		contentValues.put("UsageType", meterBlankModel.getUsageType());
		contentValues.put("LocationType", meterBlankModel.getLocationType());
		contentValues.put("SCDate", meterBlankModel.getSCDate());
		contentValues.put("ConnectionType", meterBlankModel.getConnectionType());
		contentValues.put("TariffCode", meterBlankModel.getTariffCode());
		contentValues.put("SubTariffCode", meterBlankModel.getSubTariffCode());
		contentValues.put("IsGovernment", meterBlankModel.getIsGovernment());
		contentValues.put("LoadUnit", meterBlankModel.getLoadUnit());
		// Loads are parsed as floats, so '7.5' is accepted and stored as a real number.
		contentValues.put("SanctionedLoad", Float.parseFloat(meterBlankModel.getSanctionedLoad()));
		contentValues.put("PreviousLoad", Float.parseFloat(meterBlankModel.getPreviousLoad()));
		contentValues.put("PreviousLoadPeriod", Float.parseFloat(meterBlankModel.getPreviousLoadPeriod()));
		contentValues.put("MeterID", meterBlankModel.getMeterID());
		contentValues.put("MeterType", meterBlankModel.getMeterType());
		contentValues.put("MeterNo", meterBlankModel.getMeterNo());
		// MultiplyingFactor is stored as parsed; readers return it as float text such as '2.0'.
		contentValues.put("MultiplyingFactor", Float.parseFloat(meterBlankModel.getMultiplyingFactor()));
		contentValues.put("PreviousMeterStatus", meterBlankModel.getPreviousMeterStatus());
		contentValues.put("IsKWHRegister", meterBlankModel.getIsKWHRegister());
		contentValues.put("IsKVAHRegister", meterBlankModel.getIsKVAHRegister());
		contentValues.put("IsKWRegister", meterBlankModel.getIsKWRegister());
		contentValues.put("SolarCapacity", Float.parseFloat(meterBlankModel.getSolarCapacity()));
		contentValues.put("IsKVARegister", meterBlankModel.getIsKVARegister());
		contentValues.put("MeterDigitsKW", Float.parseFloat(meterBlankModel.getMeterDigitsKW()));
		contentValues.put("MeterDigitsKVA", Float.parseFloat(meterBlankModel.getMeterDigitsKVA()));
		contentValues.put("MeterDigitsKWH", Float.parseFloat(meterBlankModel.getMeterDigitsKWH()));
		contentValues.put("MeterDigitsKVAH", Float.parseFloat(meterBlankModel.getMeterDigitsKVAH()));
		contentValues.put("PreviousReadingDate", meterBlankModel.getPreviousReadingDate());
		contentValues.put("PreviousReadType", meterBlankModel.getPreviousReadType());
		contentValues.put("PreviousReadRemarks", meterBlankModel.getPreviousReadRemarks());
		contentValues.put("PreviousReadingKW", Float.parseFloat(meterBlankModel.getPreviousReadingKW()));
		contentValues.put("PreviousReadingKVA", Float.parseFloat(meterBlankModel.getPreviousReadingKVA()));
		// These previous readings are stored in their own columns, while getConsumerData and
		// getMeterBlank fill the model's previous readings from the PreviousOKReading columns.
		contentValues.put("PreviousReadingKWH", Float.parseFloat(meterBlankModel.getPreviousReadingKWH()));
		contentValues.put("PreviousReadingKVAH", Float.parseFloat(meterBlankModel.getPreviousReadingKVAH()));
		contentValues.put("IsMeterChanged", meterBlankModel.getIsMeterChanged());
		contentValues.put("OldMeterStatus", meterBlankModel.getOldMeterStatus());
		contentValues.put("OldMeterUnitsKWH", Float.parseFloat(meterBlankModel.getOldMeterUnitsKWH()));
		contentValues.put("OldMeterUnitsKVAH", Float.parseFloat(meterBlankModel.getOldMeterUnitsKVAH()));
		contentValues.put("OldMeterMDIKVA", Float.parseFloat(meterBlankModel.getOldMeterMDIKVA()));
		contentValues.put("OldMeterMDIKW", Float.parseFloat(meterBlankModel.getOldMeterMDIKW()));
		contentValues.put("MeterChangeDate", meterBlankModel.getMeterChangeDate());
		contentValues.put("PreviousSolarCapacity", Float.parseFloat(meterBlankModel.getPreviousSolarCapacity()));
		contentValues.put("NewMeterReadingKWH", Float.parseFloat(meterBlankModel.getNewMeterReadingKWH()));
		contentValues.put("NewMeterReadingKVAH", Float.parseFloat(meterBlankModel.getNewMeterReadingKVAH()));
		contentValues.put("IsMeterChangedonPR", meterBlankModel.getIsMeterChangedonPR());
		contentValues.put("OldMeterPRUnitsKWH", Float.parseFloat(meterBlankModel.getOldMeterPRUnitsKWH()));
		contentValues.put("OldMeterPRUnitsKVAH", Float.parseFloat(meterBlankModel.getOldMeterPRUnitsKVAH()));
		contentValues.put("PreviousOKReadingDate", meterBlankModel.getPreviousOKReadingDate());
		contentValues.put("PreviousOKReadingKWH", Float.parseFloat(meterBlankModel.getPreviousOKReadingKWH()));
		contentValues.put("PreviousOKReadingKVAH", Float.parseFloat(meterBlankModel.getPreviousOKReadingKVAH()));
		contentValues.put("PreviousOKReadType", meterBlankModel.getPreviousOKReadType());
		contentValues.put("AvgUnitsKWH", Float.parseFloat(meterBlankModel.getAvgUnitsKWH()));
		contentValues.put("AvgUnitsKVAH", Float.parseFloat(meterBlankModel.getAvgUnitsKVAH()));
		contentValues.put("HighUnitsKWH", Float.parseFloat(meterBlankModel.getHighUnitsKWH()));
		contentValues.put("LowUnitsKWH", Float.parseFloat(meterBlankModel.getLowUnitsKWH()));
		contentValues.put("HighUnitsKVAH", Float.parseFloat(meterBlankModel.getHighUnitsKVAH()));
		contentValues.put("LowUnitsKVAH", Float.parseFloat(meterBlankModel.getLowUnitsKVAH()));
		contentValues.put("ExcessCredit", Float.parseFloat(meterBlankModel.getExcessCredit()));
		contentValues.put("PreviousBillID", Float.parseFloat(meterBlankModel.getPreviousBillID()));
		// PreviousBillBasis is stored in its short form; the readers widen PR, AV and OK when
		// loading.
		contentValues.put("PreviousBillBasis", meterBlankModel.getPreviousBillBasis());
		contentValues.put("ArrearEC", Float.parseFloat(meterBlankModel.getArrearEC()));
		contentValues.put("ArrearFSA", Float.parseFloat(meterBlankModel.getArrearFSA()));
		contentValues.put("ArrearLPS", Float.parseFloat(meterBlankModel.getArrearLPS()));
		contentValues.put("ArrearFC", Float.parseFloat(meterBlankModel.getArrearFC()));
		contentValues.put("ArrearED", Float.parseFloat(meterBlankModel.getArrearED()));
		contentValues.put("ArrearMTax", Float.parseFloat(meterBlankModel.getArrearMTax()));
		contentValues.put("SundryFC", Float.parseFloat(meterBlankModel.getSundryFC()));
		contentValues.put("SundryEC", Float.parseFloat(meterBlankModel.getSundryEC()));
		contentValues.put("SundryFSA", Float.parseFloat(meterBlankModel.getSundryFSA()));
		contentValues.put("SundryLPS", Float.parseFloat(meterBlankModel.getSundryLPS()));
		contentValues.put("SundryED", Float.parseFloat(meterBlankModel.getSundryED()));
		contentValues.put("SundryMTax", Float.parseFloat(meterBlankModel.getSundryMTax()));
		contentValues.put("SundryACD", Float.parseFloat(meterBlankModel.getSundryACD()));
		contentValues.put("SundryEST", Float.parseFloat(meterBlankModel.getSundryEST()));
		contentValues.put("SundryMSD", Float.parseFloat(meterBlankModel.getSundryMSD()));
		contentValues.put("ProvisionalAmount", Float.parseFloat(meterBlankModel.getProvisionalAmount()));
		contentValues.put("ProvisionalLPS", Float.parseFloat(meterBlankModel.getProvisionalLPS()));
		contentValues.put("ProvisionalCurrentLPS", Float.parseFloat(meterBlankModel.getProvisionalCurrentLPS()));
		contentValues.put("LPSRate", Float.parseFloat(meterBlankModel.getLPSRate()));
		contentValues.put("ACDAmount", Float.parseFloat(meterBlankModel.getACDAmount()));
		contentValues.put("MSDAmount", Float.parseFloat(meterBlankModel.getMSDAmount()));
		contentValues.put("DisputedAmount", Float.parseFloat(meterBlankModel.getDisputedAmount()));
		contentValues.put("ReceiptDate", meterBlankModel.getReceiptDate());
		contentValues.put("ReceiptAmount", Float.parseFloat(meterBlankModel.getReceiptAmount()));
		contentValues.put("ReceiptID", meterBlankModel.getReceiptID());
		contentValues.put("IsChequeAllowed", meterBlankModel.getIsChequeAllowed());
		contentValues.put("InstallmentAmount", Float.parseFloat(meterBlankModel.getInstallmentAmount()));
		contentValues.put("IsFirstBill", meterBlankModel.getIsFirstBill());
		contentValues.put("NoofPlugs", Float.parseFloat(meterBlankModel.getNoofPlugs()));
		// Whatever rent is stored, the readers replace it with 20, 30 or 150 for the three fixed
		// meter types.
		contentValues.put("MeterRent", Float.parseFloat(meterBlankModel.getMeterRent()));
		contentValues.put("PreviousMeterRent", Float.parseFloat(meterBlankModel.getPreviousMeterRent()));
		contentValues.put("PreviousMeterRentPeriod", Float.parseFloat(meterBlankModel.getPreviousMeterRentPeriod()));
		contentValues.put("PreviousSolarPeriod", Float.parseFloat(meterBlankModel.getPreviousSolarPeriod()));
		contentValues.put("SolarRebateStartDate", meterBlankModel.getSolarRebateStartDate());
		contentValues.put("SolarRebateEndDate", meterBlankModel.getSolarRebateEndDate());
		contentValues.put("IsConsumerOwnedCapacitor", meterBlankModel.getIsConsumerOwnedCapacitor());
		contentValues.put("IsConsumerOwnedMeter", meterBlankModel.getIsConsumerOwnedMeter());
		contentValues.put("IsReconnected", meterBlankModel.getIsReconnected());
		contentValues.put("DisconnectedPeriod", Float.parseFloat(meterBlankModel.getDisconnectedPeriod()));
		contentValues.put("IsServiceRentApplicable", meterBlankModel.getIsServiceRentApplicable());
		contentValues.put("ServiceRent", Float.parseFloat(meterBlankModel.getServiceRent()));
		contentValues.put("PreviousServiceRent", Float.parseFloat(meterBlankModel.getPreviousServiceRent()));
		contentValues.put("PreviousServicePeriod", Float.parseFloat(meterBlankModel.getPreviousServicePeriod()));
		contentValues.put("IsWomenRebateAllowed", meterBlankModel.getIsWomenRebateAllowed());
		// NoofFlats must be numeric here; a value such as 'NA' throws NumberFormatException.
		contentValues.put("NoofFlats", Float.parseFloat(meterBlankModel.getNoofFlats()));
		contentValues.put("IsSeasonal", meterBlankModel.getIsSeasonal());
		contentValues.put("SeasonalBillMonths", Float.parseFloat(meterBlankModel.getSeasonalBillMonths()));
		contentValues.put("SeasonalAvgUnits", Float.parseFloat(meterBlankModel.getSeasonalAvgUnits()));
		contentValues.put("SeasonalBillCount", Float.parseFloat(meterBlankModel.getSeasonalBillCount()));
		contentValues.put("IsFinalBill", meterBlankModel.getIsFinalBill());
		contentValues.put("FinalReadingDate", meterBlankModel.getFinalReadingDate());
		contentValues.put("FinalReadType", Float.parseFloat(meterBlankModel.getFinalReadType()));
		contentValues.put("FinalReadRemarks", meterBlankModel.getFinalReadRemarks());
		contentValues.put("FinalReadingKVA", Float.parseFloat(meterBlankModel.getFinalReadingKVA()));
		contentValues.put("FinalReadingKVAH", Float.parseFloat(meterBlankModel.getFinalReadingKVAH()));
		contentValues.put("FinalReadingKWH", Float.parseFloat(meterBlankModel.getFinalReadingKWH()));
		contentValues.put("FinalReadingKW", Float.parseFloat(meterBlankModel.getFinalReadingKW()));
		contentValues.put("TollFreeNo", meterBlankModel.getTollFreeNo());
		contentValues.put("ChqDDFavrOf", meterBlankModel.getChqDDFavrOf());
		contentValues.put("CreateStamp", meterBlankModel.getCreateStamp());
		contentValues.put("CY", meterBlankModel.getCY());
		contentValues.put("Status", meterBlankModel.getStatus());
		contentValues.put("MeterPhase", meterBlankModel.getMeterPhase());
		// IsDownloadable is filled from getIsDownload, IsGlassBroken from getGlassCode and IsDLMS
		// from getMeterStandard; column and getter names differ, so these pairings are what tie
		// model fields to columns.
		contentValues.put("IsDownloadable", meterBlankModel.getIsDownload());
		contentValues.put("MeterMake", meterBlankModel.getMeterMake());
		contentValues.put("IsProbeInstalled", meterBlankModel.getIsProbeInstalled());
		contentValues.put("IsGlassBroken", meterBlankModel.getGlassCode());
		contentValues.put("IsSealBroken", meterBlankModel.getIsSealBroken());
		contentValues.put("IsMeteratHeight", meterBlankModel.getIsMeterAtHeight());
		contentValues.put("IsMeterOutside", meterBlankModel.getIsMeterOutside());
		contentValues.put("IsDLMS", meterBlankModel.getMeterStandard());
		contentValues.put("SupplyVoltage", meterBlankModel.getSupplyVoltage());
		contentValues.put("MeterVoltage", meterBlankModel.getMeterVoltage());
		contentValues.put("IsSubsidyApplicable", meterBlankModel.getIsSubsidyApplicable());
		contentValues.put("SubsidyEffectiveDate", meterBlankModel.getSubsidyEffectiveDate());
		contentValues.put("SubsidyCessationDate", meterBlankModel.getSubsidyCessationDate());
		contentValues.put("IsSolarRebateAllowed", meterBlankModel.getIsSolarRebateAllowed());

		// ContentValues keeps the last value put for a key, so the stored Status is always '1'
		// whatever the model holds, which keeps the row visible to getUserExist and
		// getConsumerData.
		contentValues.put("Status", "1");
		db.insert("tblMeterBlank", null, contentValues);
		db.close();
	}

	/**
	 * Clears the meter blanks, all tariff master tables and the generated bills, leaving
	 * tblHoliday and the reading tables untouched. The deletes are separate statements, not one
	 * transaction, so a failure part way leaves some tables already emptied.
	 */
	public void deleteMeterBlankData() {
		// Each getWritableDatabase call returns the same cached connection, so the repeated calls
		// do not open new files.
		getWritableDatabase().delete("tblMeterBlank", null, null);
		getWritableDatabase().delete("tblBillBasis", null, null);
		getWritableDatabase().delete("tblCharge", null, null);
		getWritableDatabase().delete("tblClass", null, null);
		getWritableDatabase().delete("tblTariffDetail", null, null);
		getWritableDatabase().delete("tblTariff", null, null);
		getWritableDatabase().delete("tblGenerateBill", null, null);
	}

	/**
	 * Removes every meter blank but keeps the tariff master data, so new blanks can be loaded
	 * against the existing tariffs.
	 */
	public void deleteMeterBlank() {
		getWritableDatabase().delete("tblMeterBlank", null, null);
	}

	// Finds the sub tariff matching the load and voltage that is still valid on the
	// relevant date (the previous date for provisional bills, otherwise the current one).
	public String getSubTariffCode(String Load, String Voltage, String BillType, String preCDate, String reCDate) {
		String selectQuery, returnString;
		Cursor cursor;
		// Both dates go through DateUtils; for BillType 'PROV', in any case, the cut-off is
		// preCDate, otherwise reCDate.
		long currTS = DateUtils.convertDateToTimeStamp(reCDate);
		long preTS = DateUtils.convertDateToTimeStamp(preCDate);

		// Load and voltage use the same alternatives as getTariffApplicable and are bound
		// directly, so neither may be null. The SubTariffCode of the first row SQLite yields is
		// returned, or null when no active tariff fits; no ORDER BY decides between several
		// candidates.
		selectQuery = "SELECT SubTariffCode FROM tblTariff WHERE Status='1' AND "
				+ "((MinLoad<=0 AND MaxLoad>=0) OR (MinLoad<=0 AND MaxLoad>=?) OR (MinLoad<=? AND MaxLoad>=0)) AND ((MinVoltage<=0 AND MaxVoltage>=0) " +
				"OR (MinVoltage<=0 AND MaxVoltage>=?) OR (MinVoltage<=? AND MaxVoltage>=?) OR (MinVoltage<=? AND MaxVoltage>=0)) AND CessationDate"
				+ ">=" + (BillType.equalsIgnoreCase("PROV") ? preTS : currTS);
		// Six placeholders bind Load twice and Voltage four times, in the order they appear in the
		// SQL.
		cursor = this.getWritableDatabase().rawQuery(selectQuery,
				new String[]{Load, Load, Voltage, Voltage, Voltage, Voltage});
		cursor.moveToFirst();
		if (cursor.getCount() > 0) {
			returnString=cursor.getString(0);
			cursor.close();
			return returnString;
		}
		cursor.close();
		return null;
	}

/**
 * Looks up a meter blank by the first non-blank key in the order account number, contract number,
 * meter number, e.g. a blank account and contract '123' searches ContractNo only. There is no
 * tariff join and no status or month filter, so GracePeriod and TariffUnit stay unset. trim is
 * called on each argument until one is non-blank, so they must be non-null and at least one
 * non-blank.
 */
public MeterBlankModel getMeterBlank(String AccountNo,String ContractNo,String MeterNo)
{

MeterBlankModel meterBlankModel = new MeterBlankModel();
  String SelectQuery="";
  String[] selectionArgs = null;
  
  // trim makes an argument of spaces count as blank, so ' ' falls through to the next key.
  if(!AccountNo.trim().equals(""))
  {
   SelectQuery = "Select * from tblMeterBlank where AccountNo=?";
   selectionArgs = new String[]{AccountNo};
  }
  else  if(!ContractNo.trim().equals(""))
  {
    SelectQuery = "Select * from tblMeterBlank where ContractNo=?";
    selectionArgs = new String[]{ContractNo};
  }  
 else  if(!MeterNo.trim().equals(""))
  {
SelectQuery = "Select * from tblMeterBlank where MeterNo=?";
selectionArgs = new String[]{MeterNo};
  } 
  
  SQLiteDatabase db = this.getWritableDatabase();
  // Only the selected key is bound; the other two arguments are not used once a key is chosen.
  Cursor cursor = db.rawQuery(SelectQuery, selectionArgs);
  
  // Only the first matching row is read, even if several blanks share the key.
  cursor.moveToFirst();

  if(cursor.getCount()>0)
  { 
	  meterBlankModel.setMeterBlankID(String.valueOf(cursor.getInt(cursor.getColumnIndex("MeterBlankID"))) );
	  meterBlankModel.setFileID(String.valueOf(cursor.getFloat(cursor.getColumnIndex("FileID"))) );
	  meterBlankModel.setBinderInitDate(cursor.getString(cursor.getColumnIndex("BinderInitDate")));
	  meterBlankModel.setPreCheckID(cursor.getString(cursor.getColumnIndex("PreCheckID")));
	  meterBlankModel.setBadgeNo(cursor.getString(cursor.getColumnIndex("BadgeNo")));
	  meterBlankModel.setBillYear(cursor.getString(cursor.getColumnIndex("BillYear")));
	  meterBlankModel.setBillMonth(cursor.getString(cursor.getColumnIndex("BillMonth")));
	  meterBlankModel.setOfficeCode(cursor.getString(cursor.getColumnIndex("OfficeCode")));
	  meterBlankModel.setAccountID(cursor.getString(cursor.getColumnIndex("AccountID")));
	  meterBlankModel.setContractNo(cursor.getString(cursor.getColumnIndex("ContractNo")));
	  meterBlankModel.setAccountNo(cursor.getString(cursor.getColumnIndex("AccountNo")));
	  meterBlankModel.setBillCycle(cursor.getString(cursor.getColumnIndex("BillCycle")));
	  meterBlankModel.setSDCode(cursor.getString(cursor.getColumnIndex("SDCode")));
	  meterBlankModel.setLedgerCode(cursor.getString(cursor.getColumnIndex("LedgerCode")));
	  meterBlankModel.setOAccountNo(cursor.getString(cursor.getColumnIndex("OAccountNo")));
	  meterBlankModel.setConsumerName(cursor.getString(cursor.getColumnIndex("ConsumerName")));
	  meterBlankModel.setAddress1(cursor.getString(cursor.getColumnIndex("Address1")));
	  meterBlankModel.setAddress2(cursor.getString(cursor.getColumnIndex("Address2")));
	  meterBlankModel.setAddress3(cursor.getString(cursor.getColumnIndex("Address3")));
	  meterBlankModel.setAddress4(cursor.getString(cursor.getColumnIndex("Address4")));
	  meterBlankModel.setAddress5(cursor.getString(cursor.getColumnIndex("Address5")));
	  meterBlankModel.setCity(cursor.getString(cursor.getColumnIndex("City")));
	  meterBlankModel.setPincode(cursor.getString(cursor.getColumnIndex("Pincode")));
	  meterBlankModel.setMobileNo(cursor.getString(cursor.getColumnIndex("MobileNo")));
	  meterBlankModel.setEmailID(cursor.getString(cursor.getColumnIndex("EmailID")));
	  meterBlankModel.setSPID(cursor.getString(cursor.getColumnIndex("SPID")));
	  meterBlankModel.setDTNo(cursor.getString(cursor.getColumnIndex("DTNo")));
	  meterBlankModel.setPoleNo(cursor.getString(cursor.getColumnIndex("PoleNo")));
	  meterBlankModel.setRouteCode(cursor.getString(cursor.getColumnIndex("RouteCode")));
	  meterBlankModel.setRouteSequence(cursor.getString(cursor.getColumnIndex("RouteSequence")));
	  meterBlankModel.setSequenceNo(cursor.getString(cursor.getColumnIndex("SequenceNo")));
	  meterBlankModel.setUsageType(cursor.getString(cursor.getColumnIndex("UsageType")));
	  meterBlankModel.setLocationType(cursor.getString(cursor.getColumnIndex("LocationType")));
	  meterBlankModel.setSCDate(cursor.getString(cursor.getColumnIndex("SCDate")));
	  meterBlankModel.setConnectionType(cursor.getString(cursor.getColumnIndex("ConnectionType")));
	  meterBlankModel.setTariffCode(cursor.getString(cursor.getColumnIndex("TariffCode")));
	  meterBlankModel.setSubTariffCode(cursor.getString(cursor.getColumnIndex("SubTariffCode")));
	  meterBlankModel.setIsGovernment(cursor.getString(cursor.getColumnIndex("IsGovernment")));
	  meterBlankModel.setLoadUnit(cursor.getString(cursor.getColumnIndex("LoadUnit")));
	  if(String.valueOf(cursor.getFloat(cursor.getColumnIndex("SanctionedLoad"))) == null ){
		  meterBlankModel.setSanctionedLoad("0");
	  }
	  else
	  {
		  meterBlankModel.setSanctionedLoad(String.valueOf(cursor.getFloat(cursor.getColumnIndex("SanctionedLoad"))) );
	  }
	  if(String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousLoad"))) == null ){
		  meterBlankModel.setPreviousLoad("0");
	  }
	  else
	  {
		  meterBlankModel.setPreviousLoad(String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousLoad"))) );
	  }
	  if(String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousLoadPeriod"))) == null ){
		  meterBlankModel.setPreviousLoadPeriod("0");
	  }
	  else
	  {
		  meterBlankModel.setPreviousLoadPeriod(String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousLoadPeriod"))) );
	  }
	  meterBlankModel.setMeterID(cursor.getString(cursor.getColumnIndex("MeterID")));
	  meterBlankModel.setMeterType(cursor.getString(cursor.getColumnIndex("MeterType")));
	  meterBlankModel.setMeterNo(cursor.getString(cursor.getColumnIndex("MeterNo")));
	  if(String.valueOf(cursor.getFloat(cursor.getColumnIndex("MultiplyingFactor"))) == null ){
		  meterBlankModel.setMultiplyingFactor("1");
	  }
	  else
	  {
		  meterBlankModel.setMultiplyingFactor(String.valueOf(cursor.getFloat(cursor.getColumnIndex("MultiplyingFactor"))) );
	  }
	  meterBlankModel.setPreviousMeterStatus(cursor.getString(cursor.getColumnIndex("PreviousMeterStatus")));
	  meterBlankModel.setIsKWHRegister(cursor.getString(cursor.getColumnIndex("IsKWHRegister")));
	  meterBlankModel.setIsKVAHRegister(cursor.getString(cursor.getColumnIndex("IsKVAHRegister")));
	  meterBlankModel.setIsKWRegister(cursor.getString(cursor.getColumnIndex("IsKWRegister")));
	  meterBlankModel.setIsKVARegister(cursor.getString(cursor.getColumnIndex("IsKVARegister")));
	  meterBlankModel.setMeterDigitsKW(String.valueOf(cursor.getFloat(cursor.getColumnIndex("MeterDigitsKW"))));
	  meterBlankModel.setMeterDigitsKVA(String.valueOf(cursor.getFloat(cursor.getColumnIndex("MeterDigitsKVA"))));
	  meterBlankModel.setMeterDigitsKWH(String.valueOf(cursor.getFloat(cursor.getColumnIndex("MeterDigitsKWH"))));
	  meterBlankModel.setMeterDigitsKVAH(String.valueOf(cursor.getFloat(cursor.getColumnIndex("MeterDigitsKVAH"))));
	  // As in getConsumerData, the model's previous reading date comes from PreviousOKReadingDate.
	  meterBlankModel.setPreviousReadingDate(cursor.getString(cursor.getColumnIndex("PreviousOKReadingDate")));
	  meterBlankModel.setPreviousReadType(cursor.getString(cursor.getColumnIndex("PreviousReadType")));
	  meterBlankModel.setPreviousReadRemarks(cursor.getString(cursor.getColumnIndex("PreviousReadRemarks")));
	  if(String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousReadingKW"))) == null ){
		  meterBlankModel.setPreviousReadingKW("0");
	  }
	  else
	  {
		  meterBlankModel.setPreviousReadingKW(String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousReadingKW"))));
	  }
	  if(String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousReadingKVA"))) == null ){
		  meterBlankModel.setPreviousReadingKVA("0");
	  }
	  else
	  {
		  meterBlankModel.setPreviousReadingKVA(String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousReadingKVA"))) );
	  }
	  if(String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousOKReadingKWH"))) == null ){
		  meterBlankModel.setPreviousReadingKWH("0");
	  }
	  else
	  {
		  meterBlankModel.setPreviousReadingKWH(String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousOKReadingKWH"))) );
	  }

	  if(String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousOKReadingKVAH"))) == null ){
		  meterBlankModel.setPreviousReadingKVAH("0");
	  }
	  else
	  {
		  meterBlankModel.setPreviousReadingKVAH(String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousOKReadingKVAH"))) );
	  }
	  meterBlankModel.setIsMeterChanged(cursor.getString(cursor.getColumnIndex("IsMeterChanged")));
	  if(cursor.getString(cursor.getColumnIndex("OldMeterStatus")) == null ){
		  meterBlankModel.setOldMeterStatus("N");
	  }
	  else
	  {
		  meterBlankModel.setOldMeterStatus(cursor.getString(cursor.getColumnIndex("OldMeterStatus")));
	  }

	  if(String.valueOf(cursor.getFloat(cursor.getColumnIndex("OldMeterUnitsKWH"))) == null ){
		  meterBlankModel.setOldMeterUnitsKWH("0");
	  }
	  else
	  {
		  meterBlankModel.setOldMeterUnitsKWH(String.valueOf(cursor.getFloat(cursor.getColumnIndex("OldMeterUnitsKWH"))) );
	  }

	  if(String.valueOf(cursor.getFloat(cursor.getColumnIndex("OldMeterUnitsKVAH"))) == null ){
		  meterBlankModel.setOldMeterUnitsKVAH("0");
	  }
	  else
	  {
		  meterBlankModel.setOldMeterUnitsKVAH(String.valueOf(cursor.getFloat(cursor.getColumnIndex("OldMeterUnitsKVAH"))) );
	  }
	  if(String.valueOf(cursor.getFloat(cursor.getColumnIndex("OldMeterMDIKVA"))) == null ){
		  meterBlankModel.setOldMeterMDIKVA("0");
	  }
	  else
	  {
		  meterBlankModel.setOldMeterMDIKVA(String.valueOf(cursor.getFloat(cursor.getColumnIndex("OldMeterMDIKVA"))) );
	  }

	  if(String.valueOf(cursor.getFloat(cursor.getColumnIndex("OldMeterMDIKW"))) == null ){
		  meterBlankModel.setOldMeterMDIKW("0");
	  }
	  else
	  {
		  meterBlankModel.setOldMeterMDIKW(String.valueOf(cursor.getFloat(cursor.getColumnIndex("OldMeterMDIKW"))) );
	  }

	  meterBlankModel.setMeterChangeDate(cursor.getString(cursor.getColumnIndex("MeterChangeDate")));
	  if(String.valueOf(cursor.getFloat(cursor.getColumnIndex("NewMeterReadingKWH"))) == null ){
		  meterBlankModel.setNewMeterReadingKWH("0");
	  }
	  else
	  {
		  meterBlankModel.setNewMeterReadingKWH(String.valueOf(cursor.getFloat(cursor.getColumnIndex("NewMeterReadingKWH"))) );
	  }
	  if(String.valueOf(cursor.getFloat(cursor.getColumnIndex("NewMeterReadingKVAH"))) == null ){
		  meterBlankModel.setNewMeterReadingKVAH("0");
	  }
	  else
	  {
		  meterBlankModel.setNewMeterReadingKVAH(String.valueOf(cursor.getFloat(cursor.getColumnIndex("NewMeterReadingKVAH"))) );
	  }
	  if(cursor.getString(cursor.getColumnIndex("IsMeterChangedonPR")) == null ){
		  meterBlankModel.setIsMeterChangedonPR("N");
	  }
	  else
	  {
		  meterBlankModel.setIsMeterChangedonPR(cursor.getString(cursor.getColumnIndex("IsMeterChangedonPR")));
	  }
	  if(String.valueOf(cursor.getFloat(cursor.getColumnIndex("OldMeterPRUnitsKWH"))) == null ){
		  meterBlankModel.setOldMeterPRUnitsKWH("0");
	  }
	  else
	  {
		  meterBlankModel.setOldMeterPRUnitsKWH(String.valueOf(cursor.getFloat(cursor.getColumnIndex("OldMeterPRUnitsKWH"))) );
	  }
	  if(String.valueOf(cursor.getFloat(cursor.getColumnIndex("OldMeterPRUnitsKVAH"))) == null ){
		  meterBlankModel.setOldMeterPRUnitsKVAH("0");
	  }
	  else
	  {
		  meterBlankModel.setOldMeterPRUnitsKVAH(String.valueOf(cursor.getFloat(cursor.getColumnIndex("OldMeterPRUnitsKVAH"))) );
	  }
	  meterBlankModel.setPreviousOKReadingDate(cursor.getString(cursor.getColumnIndex("PreviousOKReadingDate")));
	  if(String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousOKReadingKWH"))) == null ){
		  meterBlankModel.setPreviousOKReadingKWH("0");
	  }
	  else
	  {
		  meterBlankModel.setPreviousOKReadingKWH(String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousOKReadingKWH"))) );
	  }
	  if(String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousOKReadingKVAH"))) == null ){
		  meterBlankModel.setPreviousOKReadingKVAH("0");
	  }
	  else
	  {
		  meterBlankModel.setPreviousOKReadingKVAH(String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousOKReadingKVAH"))) );
	  }
	  meterBlankModel.setPreviousOKReadType(cursor.getString(cursor.getColumnIndex("PreviousOKReadType")));
	  if(String.valueOf(cursor.getFloat(cursor.getColumnIndex("AvgUnitsKWH"))) == null ){
		  meterBlankModel.setAvgUnitsKWH("0");
	  }
	  else
	  {
		  meterBlankModel.setAvgUnitsKWH(String.valueOf(cursor.getFloat(cursor.getColumnIndex("AvgUnitsKWH"))) );
	  }
	  if(String.valueOf(cursor.getFloat(cursor.getColumnIndex("AvgUnitsKVAH"))) == null ){
		  meterBlankModel.setAvgUnitsKVAH("0");
	  }
	  else
	  {
		  meterBlankModel.setAvgUnitsKVAH(String.valueOf(cursor.getFloat(cursor.getColumnIndex("AvgUnitsKVAH"))) );
	  }
	  if(String.valueOf(cursor.getFloat(cursor.getColumnIndex("HighUnitsKWH"))) == null ){
		  meterBlankModel.setHighUnitsKWH("0");
	  }
	  else
	  {
		  meterBlankModel.setHighUnitsKWH(String.valueOf(cursor.getFloat(cursor.getColumnIndex("HighUnitsKWH"))) );
	  }
	  if(String.valueOf(cursor.getFloat(cursor.getColumnIndex("LowUnitsKWH"))) == null ){
		  meterBlankModel.setLowUnitsKWH("0");
	  }
	  else
	  {
		  meterBlankModel.setLowUnitsKWH(String.valueOf(cursor.getFloat(cursor.getColumnIndex("LowUnitsKWH"))) );
	  }
	  if(String.valueOf(cursor.getFloat(cursor.getColumnIndex("HighUnitsKVAH"))) == null ){
		  meterBlankModel.setHighUnitsKVAH("0");
	  }
	  else
	  {
		  meterBlankModel.setHighUnitsKVAH(String.valueOf(cursor.getFloat(cursor.getColumnIndex("HighUnitsKVAH"))) );
	  }
	  if(String.valueOf(cursor.getFloat(cursor.getColumnIndex("LowUnitsKVAH"))) == null ){
		  meterBlankModel.setLowUnitsKVAH("0");
	  }
	  else
	  {
		  meterBlankModel.setLowUnitsKVAH(String.valueOf(cursor.getFloat(cursor.getColumnIndex("LowUnitsKVAH"))) );
	  }
	  if(String.valueOf(cursor.getFloat(cursor.getColumnIndex("ExcessCredit"))) == null ){
		  meterBlankModel.setExcessCredit("0");
	  }
	  else
	  {
		  meterBlankModel.setExcessCredit(String.valueOf(cursor.getFloat(cursor.getColumnIndex("ExcessCredit"))) );
	  }
	  meterBlankModel.setPreviousBillID(String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousBillID"))));
	  // Same widening of PR, AV and OK as in getConsumerData, and the column must be non-null for
	  // the same reason.
	  if (cursor.getString(cursor.getColumnIndex("PreviousBillBasis")).equalsIgnoreCase("PR")) {
		  meterBlankModel.setPreviousBillBasis("PROV");
	  }else if (cursor.getString(cursor.getColumnIndex("PreviousBillBasis")).equalsIgnoreCase("AV")) {
		  meterBlankModel.setPreviousBillBasis("AVG");
	  }else if (cursor.getString(cursor.getColumnIndex("PreviousBillBasis")).equalsIgnoreCase("OK")) {
		  meterBlankModel.setPreviousBillBasis("NORMAL");
	  }else{
		  meterBlankModel.setPreviousBillBasis(cursor.getString(cursor.getColumnIndex("PreviousBillBasis")));
	  }
	  if(String.valueOf(cursor.getFloat(cursor.getColumnIndex("ArrearEC"))) == null ){
		  meterBlankModel.setArrearEC("0");
	  }
	  else
	  {
		  meterBlankModel.setArrearEC(String.valueOf(cursor.getFloat(cursor.getColumnIndex("ArrearEC"))) );
	  }
	  if(String.valueOf(cursor.getFloat(cursor.getColumnIndex("ArrearFSA"))) == null ){
		  meterBlankModel.setArrearFSA("0");
	  }
	  else
	  {
		  meterBlankModel.setArrearFSA(String.valueOf(cursor.getFloat(cursor.getColumnIndex("ArrearFSA"))) );
	  }
	  if(String.valueOf(cursor.getFloat(cursor.getColumnIndex("ArrearLPS"))) == null ){
		  meterBlankModel.setArrearLPS("0");
	  }
	  else
	  {
		  meterBlankModel.setArrearLPS(String.valueOf(cursor.getFloat(cursor.getColumnIndex("ArrearLPS"))) );
	  }
	  if(String.valueOf(cursor.getFloat(cursor.getColumnIndex("ArrearFC"))) == null ){
		  meterBlankModel.setArrearFC("0");
	  }
	  else
	  {
		  meterBlankModel.setArrearFC(String.valueOf(cursor.getFloat(cursor.getColumnIndex("ArrearFC"))) );
	  }
	  if(String.valueOf(cursor.getFloat(cursor.getColumnIndex("ArrearED"))) == null ){
		  meterBlankModel.setArrearED("0");
	  }
	  else
	  {
		  meterBlankModel.setArrearED(String.valueOf(cursor.getFloat(cursor.getColumnIndex("ArrearED"))) );
	  }
	  if(String.valueOf(cursor.getFloat(cursor.getColumnIndex("ArrearMTax"))) == null ){
		  meterBlankModel.setArrearMTax("0");
	  }
	  else
	  {
		  meterBlankModel.setArrearMTax(String.valueOf(cursor.getFloat(cursor.getColumnIndex("ArrearMTax"))) );
	  }
	  if(String.valueOf(cursor.getFloat(cursor.getColumnIndex("SundryFC"))) == null ){
		  meterBlankModel.setSundryFC("0");
	  }
	  else
	  {
		  meterBlankModel.setSundryFC(String.valueOf(cursor.getFloat(cursor.getColumnIndex("SundryFC"))) );
	  }
	  if(String.valueOf(cursor.getFloat(cursor.getColumnIndex("SundryEC"))) == null ){
		  meterBlankModel.setSundryEC("0");
	  }
	  else
	  {
		  meterBlankModel.setSundryEC(String.valueOf(cursor.getFloat(cursor.getColumnIndex("SundryEC"))) );
	  }
	  if(String.valueOf(cursor.getFloat(cursor.getColumnIndex("SundryFSA"))) == null ){
		  meterBlankModel.setSundryFSA("0");
	  }
	  else
	  {
		  meterBlankModel.setSundryFSA(String.valueOf(cursor.getFloat(cursor.getColumnIndex("SundryFSA"))) );
	  }
	  if(String.valueOf(cursor.getFloat(cursor.getColumnIndex("SundryLPS"))) == null ){
		  meterBlankModel.setSundryLPS("0");
	  }
	  else
	  {
		  meterBlankModel.setSundryLPS(String.valueOf(cursor.getFloat(cursor.getColumnIndex("SundryLPS"))) );
	  }
	  if(String.valueOf(cursor.getFloat(cursor.getColumnIndex("SundryED"))) == null ){
		  meterBlankModel.setSundryED("0");
	  }
	  else
	  {
		  meterBlankModel.setSundryED(String.valueOf(cursor.getFloat(cursor.getColumnIndex("SundryED"))) );
	  }
	  if(String.valueOf(cursor.getFloat(cursor.getColumnIndex("SundryMTax"))) == null ){
		  meterBlankModel.setSundryMTax("0");
	  }
	  else
	  {
		  meterBlankModel.setSundryMTax(String.valueOf(cursor.getFloat(cursor.getColumnIndex("SundryMTax"))) );
	  }
	  if(String.valueOf(cursor.getFloat(cursor.getColumnIndex("SundryACD"))) == null ){
		  meterBlankModel.setSundryACD("0");
	  }
	  else
	  {
		  meterBlankModel.setSundryACD(String.valueOf(cursor.getFloat(cursor.getColumnIndex("SundryACD"))) );
	  }
	  if(String.valueOf(cursor.getFloat(cursor.getColumnIndex("SundryEST"))) == null ){
		  meterBlankModel.setSundryEST("0");
	  }
	  else
	  {
		  meterBlankModel.setSundryEST(String.valueOf(cursor.getFloat(cursor.getColumnIndex("SundryEST"))) );
	  }
	  if(String.valueOf(cursor.getFloat(cursor.getColumnIndex("SundryMSD"))) == null ){
		  meterBlankModel.setSundryMSD("0");
	  }
	  else
	  {
		  meterBlankModel.setSundryMSD(String.valueOf(cursor.getFloat(cursor.getColumnIndex("SundryMSD"))) );
	  }
	  if(String.valueOf(cursor.getFloat(cursor.getColumnIndex("ProvisionalAmount"))) == null ){
		  meterBlankModel.setProvisionalAmount("0");
	  }
	  else
	  {
		  meterBlankModel.setProvisionalAmount(String.valueOf(cursor.getFloat(cursor.getColumnIndex("ProvisionalAmount"))) );
	  }
	  if(String.valueOf(cursor.getFloat(cursor.getColumnIndex("ProvisionalLPS"))) == null ){
		  meterBlankModel.setProvisionalLPS("0");
	  }
	  else
	  {
		  meterBlankModel.setProvisionalLPS(String.valueOf(cursor.getFloat(cursor.getColumnIndex("ProvisionalLPS"))) );
	  }
	  if(String.valueOf(cursor.getFloat(cursor.getColumnIndex("ProvisionalCurrentLPS"))) == null ){
		  meterBlankModel.setProvisionalCurrentLPS("0");
	  }
	  else
	  {
		  meterBlankModel.setProvisionalCurrentLPS(String.valueOf(cursor.getFloat(cursor.getColumnIndex("ProvisionalCurrentLPS"))) );
	  }
	  if(String.valueOf(cursor.getFloat(cursor.getColumnIndex("LPSRate"))) == null ){
		  meterBlankModel.setLPSRate("0");
	  }
	  else
	  {
		  meterBlankModel.setLPSRate(String.valueOf(cursor.getFloat(cursor.getColumnIndex("LPSRate"))) );
	  }
	  meterBlankModel.setACDAmount(String.valueOf(cursor.getFloat(cursor.getColumnIndex("ACDAmount"))));

	  meterBlankModel.setMSDAmount(String.valueOf(cursor.getFloat(cursor.getColumnIndex("MSDAmount"))));
	  meterBlankModel.setDisputedAmount(String.valueOf(cursor.getFloat(cursor.getColumnIndex("DisputedAmount"))));
	  meterBlankModel.setReceiptDate(cursor.getString(cursor.getColumnIndex("ReceiptDate")));
	  meterBlankModel.setReceiptAmount(String.valueOf(cursor.getFloat(cursor.getColumnIndex("ReceiptAmount"))));
	  meterBlankModel.setReceiptID(cursor.getString(cursor.getColumnIndex("ReceiptID")));
	  meterBlankModel.setIsChequeAllowed(cursor.getString(cursor.getColumnIndex("IsChequeAllowed")));
	  if(String.valueOf(cursor.getFloat(cursor.getColumnIndex("InstallmentAmount"))) == null ){
		  meterBlankModel.setInstallmentAmount("0");
	  }
	  else
	  {
		  meterBlankModel.setInstallmentAmount(String.valueOf(cursor.getFloat(cursor.getColumnIndex("InstallmentAmount"))) );
	  }
	  meterBlankModel.setIsFirstBill(cursor.getString(cursor.getColumnIndex("IsFirstBill")));
	  // NoofPlugs is read as a float, so a stored 2 comes back as '2.0'.
	  meterBlankModel.setNoofPlugs(String.valueOf(cursor.getFloat(cursor.getColumnIndex("NoofPlugs"))));
	  // Same fixed rents by meter type as getConsumerData, with 0.03 times the stored rent for
	  // other types.
	  if (meterBlankModel.getMeterType().equalsIgnoreCase("1-PH-MTR"))
	  {
		  meterBlankModel.setMeterRent("20");
	  }else if (meterBlankModel.getMeterType().equalsIgnoreCase("3-PH-MTR"))
	  {
		  meterBlankModel.setMeterRent("30");
	  }else if (meterBlankModel.getMeterType().equalsIgnoreCase("3-PHLTCT"))
	  {
		  meterBlankModel.setMeterRent("150");
	  }else
	  {
		  if(String.valueOf(cursor.getFloat(cursor.getColumnIndex("MeterRent"))) == null ){
			  meterBlankModel.setMeterRent("0");
		  }
		  else
		  {
			  meterBlankModel.setMeterRent(String.valueOf((double)cursor.getFloat(cursor.getColumnIndex("MeterRent"))*0.03));
		  }

	  }
	  if (meterBlankModel.getMeterType().equalsIgnoreCase("1-PH-MTR"))
	  {
		  meterBlankModel.setMeterRent("20");
	  }else if (meterBlankModel.getMeterType().equalsIgnoreCase("3-PH-MTR"))
	  {
		  meterBlankModel.setMeterRent("30");
	  }else if (meterBlankModel.getMeterType().equalsIgnoreCase("3-PHLTCT"))
	  {
		  meterBlankModel.setMeterRent("150");
	  }
	  if(String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousMeterRent"))) == null ){
		  meterBlankModel.setMeterRent("0");
	  }
	  else
	  {
		  meterBlankModel.setPreviousMeterRent(String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousMeterRent"))) );
	  }
	  if(String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousMeterRentPeriod"))) == null ){
		  meterBlankModel.setPreviousMeterRentPeriod("0");
	  }
	  else
	  {
		  meterBlankModel.setPreviousMeterRentPeriod(String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousMeterRentPeriod"))));
	  }
	  meterBlankModel.setMeterVoltage(cursor.getString(cursor.getColumnIndex("MeterVoltage")));
	  meterBlankModel.setSupplyVoltage(cursor.getString(cursor.getColumnIndex("SupplyVoltage")));
	  meterBlankModel.setIsCapacitorInstalled(cursor.getString(cursor.getColumnIndex("IsCapacitorInstalled")));
	  meterBlankModel.setIsSolarRebateAllowed(cursor.getString(cursor.getColumnIndex("IsSolarRebateAllowed")));
	  if(String.valueOf(cursor.getFloat(cursor.getColumnIndex("SolarCapacity"))) == null ){
		  meterBlankModel.setSolarCapacity("0");
	  }
	  else
	  {
		  meterBlankModel.setSolarCapacity(String.valueOf(cursor.getFloat(cursor.getColumnIndex("SolarCapacity"))) );
	  }
	  if(String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousSolarCapacity"))) == null ){
		  meterBlankModel.setPreviousSolarCapacity("0");
	  }
	  else
	  {
		  meterBlankModel.setPreviousSolarCapacity(String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousSolarCapacity"))) );
	  }
	  if(String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousSolarPeriod"))) == null ){
		  meterBlankModel.setPreviousSolarPeriod("0");
	  }
	  else
	  {
		  meterBlankModel.setPreviousSolarPeriod(String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousSolarPeriod"))));
	  }
	  meterBlankModel.setSolarRebateStartDate(cursor.getString(cursor.getColumnIndex("SolarRebateStartDate")));
	  meterBlankModel.setSolarRebateEndDate(cursor.getString(cursor.getColumnIndex("SolarRebateEndDate")));
	  meterBlankModel.setIsConsumerOwnedCapacitor(cursor.getString(cursor.getColumnIndex("IsConsumerOwnedCapacitor")));
	  meterBlankModel.setIsConsumerOwnedMeter(cursor.getString(cursor.getColumnIndex("IsConsumerOwnedMeter")));
	  meterBlankModel.setIsReconnected(cursor.getString(cursor.getColumnIndex("IsReconnected")));
	  meterBlankModel.setDisconnectedPeriod(String.valueOf(cursor.getFloat(cursor.getColumnIndex("DisconnectedPeriod"))));
	  meterBlankModel.setIsServiceRentApplicable(cursor.getString(cursor.getColumnIndex("IsServiceRentApplicable")));
	  if(String.valueOf(cursor.getFloat(cursor.getColumnIndex("ServiceRent"))) == null ){
		  meterBlankModel.setServiceRent("0");
	  }
	  else
	  {
		  meterBlankModel.setServiceRent(String.valueOf(cursor.getFloat(cursor.getColumnIndex("ServiceRent"))) );
	  }
	  if(String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousServiceRent"))) == null ){
		  meterBlankModel.setPreviousServiceRent("0");
	  }
	  else
	  {
		  meterBlankModel.setPreviousServiceRent(String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousServiceRent"))));
	  }
	  if(String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousServicePeriod"))) == null ){
		  meterBlankModel.setPreviousServicePeriod("0");
	  }
	  else
	  {
		  meterBlankModel.setPreviousServicePeriod(String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousServicePeriod"))) );
	  }
	  if(cursor.getString(cursor.getColumnIndex("IsWomenRebateAllowed")) == null ){
		  meterBlankModel.setIsWomenRebateAllowed("N");
	  }
	  else
	  {
		  meterBlankModel.setIsWomenRebateAllowed(cursor.getString(cursor.getColumnIndex("IsWomenRebateAllowed")));
	  }
	  if(String.valueOf(cursor.getFloat(cursor.getColumnIndex("NoofFlats"))).equalsIgnoreCase("NA") ){
		  meterBlankModel.setNoofFlats("0");
	  }
	  else
	  {
		  meterBlankModel.setNoofFlats(String.valueOf(cursor.getFloat(cursor.getColumnIndex("NoofFlats"))) );
	  }
	  meterBlankModel.setIsSeasonal(cursor.getString(cursor.getColumnIndex("IsSeasonal")));
	  meterBlankModel.setSeasonalBillMonths(String.valueOf(cursor.getFloat(cursor.getColumnIndex("SeasonalBillMonths"))));
	  meterBlankModel.setSeasonalAvgUnits(String.valueOf(cursor.getFloat(cursor.getColumnIndex("SeasonalAvgUnits"))));
	  meterBlankModel.setSeasonalBillCount(String.valueOf(cursor.getFloat(cursor.getColumnIndex("SeasonalBillCount"))));
	  meterBlankModel.setIsFinalBill(cursor.getString(cursor.getColumnIndex("IsFinalBill")));
	  meterBlankModel.setFinalReadingDate(cursor.getString(cursor.getColumnIndex("FinalReadingDate")));
	  meterBlankModel.setFinalReadType(String.valueOf(cursor.getFloat(cursor.getColumnIndex("FinalReadType"))));
	  meterBlankModel.setFinalReadRemarks(cursor.getString(cursor.getColumnIndex("FinalReadRemarks")));
	  meterBlankModel.setFinalReadingKVA(String.valueOf(cursor.getFloat(cursor.getColumnIndex("FinalReadingKVA"))));
	  meterBlankModel.setFinalReadingKVAH(String.valueOf(cursor.getFloat(cursor.getColumnIndex("FinalReadingKVAH"))));
	  meterBlankModel.setFinalReadingKWH(String.valueOf(cursor.getFloat(cursor.getColumnIndex("FinalReadingKWH"))));
	  meterBlankModel.setFinalReadingKW(String.valueOf(cursor.getFloat(cursor.getColumnIndex("FinalReadingKW"))));
	  meterBlankModel.setTollFreeNo(cursor.getString(cursor.getColumnIndex("TollFreeNo")));
	  meterBlankModel.setChqDDFavrOf(cursor.getString(cursor.getColumnIndex("ChqDDFavrOf")));
	  meterBlankModel.setCreateStamp(cursor.getString(cursor.getColumnIndex("CreateStamp")));
	  meterBlankModel.setCY(cursor.getString(cursor.getColumnIndex("CY")));
	  meterBlankModel.setStatus(cursor.getString(cursor.getColumnIndex("Status")));
	  //PreviousReadingDate
	  meterBlankModel.setPreviousBillDate(cursor.getString(cursor.getColumnIndex("PreviousReadingDate")));
	  meterBlankModel.setMeterPhase(cursor.getString(cursor.getColumnIndex("MeterPhase")));

	  meterBlankModel.setIsSubsidyApplicable(cursor.getString(cursor.getColumnIndex("IsSubsidyApplicable")));
	  meterBlankModel.setSubsidyCessationDate(cursor.getString(cursor.getColumnIndex("SubsidyCessationDate")));
	  meterBlankModel.setSubsidyEffectiveDate(cursor.getString(cursor.getColumnIndex("SubsidyEffectiveDate")));
  }
  // Unlike getConsumerData, this closes the connection as well as the cursor.
  cursor.close();
  db.close();
 
return meterBlankModel;
}

    /**
     * Stores one generated bill payload with Status '1'; nothing prevents a second row for the
     * same AccountID, so checkGenerateBill is the way to test first.
     */
    public void insertGenerateBill(String AccountID, String MeterBlankId, String data) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("AccountID", AccountID);
        values.put("MeterBlankID", MeterBlankId);
        values.put("Data", data);
        values.put("Status", "1");
        // insert returns -1 on failure and the result is not checked.
        sqLiteDatabase.insert("tblGenerateBill", null, values);
        sqLiteDatabase.close();
    }

    /**
     * true when any generated bill row exists for the AccountID, regardless of its Status.
     */
    public boolean checkGenerateBill(String AccountID) {
        String select_query = "SELECT * FROM tblGenerateBill WHERE AccountID=?";
        SQLiteDatabase db = this.getWritableDatabase();
        // String.valueOf turns a null AccountID into 'null', so the check runs and normally
        // reports no row.
        Cursor cursor = db.rawQuery(select_query, new String[]{String.valueOf(AccountID)});
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            cursor.close();
            return true;
        }
        cursor.close();

        return false;
    }

    /**
     * Returns each stored payload with its MeterBlankID appended after '@', e.g. payload P and id
     * 42 give 'P@42'. The third null argument selects the rawQuery overload that takes a
     * CancellationSignal.
     */
    public ArrayList<String> getGenerateBill() {
        ArrayList<String> datalist = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("Select * from tblGenerateBill", null, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            do {
                // Values are fetched by column name, so the table's column order does not affect
                // the result.
                String data = cursor.getString(cursor.getColumnIndex("Data")) + "@" + cursor.getString(cursor.getColumnIndex("MeterBlankID"));
                datalist.add(data);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return datalist;
    }

    /**
     * Removes by MeterBlankID, the key that getGenerateBill appends to each payload, not by
     * AccountID.
     */
    public void deleteGenerateBill(String MeterBlankID) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("tblGenerateBill", "MeterBlankID=?", new String[]{MeterBlankID});
    }

    /**
     * DateId comes from AUTOINCREMENT; the same date can be stored twice, and getHolidayList
     * returns both.
     */
    public void insertHoliday(String holidayDate) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("HolidayDate", holidayDate);
        values.put("Status", "1");

        // Status is set to '1', though getHolidayList does not filter on it.
        sqLiteDatabase.insert("tblHoliday", null, values);
        sqLiteDatabase.close();
    }

    /**
     * Returns every stored HolidayDate in table order, whatever its Status.
     */
    public ArrayList<String> getHolidayList() {
        ArrayList<String> datalist = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("Select * from tblHoliday", null, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            do {
                String data = cursor.getString(cursor.getColumnIndex("HolidayDate"));
                datalist.add(data);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return datalist;
    }

    /**
     * Reads every tblTariffDetail row, active or not, through getString, so numbers come back as
     * SQLite's text form: NUMERIC affinity stores a whole float such as 100.0 as the integer 100,
     * giving '100', while 7.5 gives '7.5'.
     */
    public ArrayList<TariffDetailModel> getTariffDetailList() {
        ArrayList<TariffDetailModel> datalist = new ArrayList<TariffDetailModel>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("Select * from tblTariffDetail", null, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            do {
                TariffDetailModel model = new TariffDetailModel();
                // Columns are fetched by name, so MaxUnits being set before MinUnits has no effect
                // on which value goes where.
                model.setTariffDetailID(cursor.getString(cursor.getColumnIndex("TariffDetailID")));
                model.setTariffID(cursor.getString(cursor.getColumnIndex("TariffID")));
                model.setMaxUnits(cursor.getString(cursor.getColumnIndex("MaxUnits")));
                model.setMinUnits(cursor.getString(cursor.getColumnIndex("MinUnits")));
                model.setPeriod(cursor.getString(cursor.getColumnIndex("Period")));
                model.setRateperUnit(cursor.getString(cursor.getColumnIndex("RateperUnit")));
                model.setStatus(cursor.getString(cursor.getColumnIndex("Status")));
                datalist.add(model);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return datalist;
    }
}

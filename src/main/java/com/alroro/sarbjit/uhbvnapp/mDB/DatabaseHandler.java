package com.alroro.sarbjit.uhbvnapp.mDB;

import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHandler extends SQLiteOpenHelper
{
    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 12;

    // Database Name
    private static final String DATABASE_NAME = "UhbvnSpotBill";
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
    private static final String DATABASE_CHARGE = "CREATE TABLE tblCharge(ChargeID INTEGER PRIMARY KEY, ChargeCode TEXT, ChargeName TEXT, GroupID TEXT, SortOrder INTEGER, Status TEXT)";

    private static final String DATABASE_TARIFF = "CREATE TABLE tblTariff(TariffID INTEGER PRIMARY KEY, "
            + "tariffcode TEXT, SubTariffCode TEXT, ChargeCode TEXT, EffectiveDate INTEGER, CessationDate INTEGER, MinConsumption NUMERIC, "
            + "MaxConsumption NUMERIC, MinLoad NUMERIC, MaxLoad NUMERIC, "
            + "MinVoltage NUMERIC, MaxVoltage NUMERIC, TariffPeriod INTEGER, LoadFactor INTEGER, "
            + "SwingCode TEXT, SwingUnits INTEGER, LoadUnit TEXT, TariffUnit TEXT, NormativeUnits NUMERIC, "
            + "GracePeriod INTEGER, IsDefault INTEGER, Status TEXT, BaseSubTariffCode TEXT)";

    private static final String DATABASE_CLASS = "CREATE TABLE tblClass(ClassID TEXT, ClassCode TEXT, Class TEXT, NormativeUnits NUMERIC);";
    private static final String DATABASE_BILL = "create table tblDistribution(" +
            " InputID text not null, url text not null," +
            " createStamp text);";
    private static final String DATABASE_GENERATE_BILL = "create table tblGenerateBill(AccountID TEXT," +
            " MeterBlankID TEXT, Data TEXT, Status TEXT)";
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
    private static final String DATABASE_HOLIDAY = "create table tblHoliday(" +
            "DateId Integer PRIMARY KEY AUTOINCREMENT, " +
            "HolidayDate Text, Status Text)";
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

    private static final String DATABASE_TARIFF_DETAIL = "CREATE TABLE tblTariffDetail(TariffDetailID INTEGER PRIMARY KEY, TariffID TEXT, " +
            "MinUnits NUMERIC, MaxUnits NUMERIC, Period INTEGER, RateperUnit NUMERIC, Status TEXT)";
    private static final String DATABASE_Bill_BASIS = "create table tblBillBasis(BillBasisID text not null," +
            " PreviousMeterStatus text, CurrentMeterStatus text, " +
            "CurrentReadRemarks text, BillBasis text, Status text)";
    private static final String DATABASE_CREATE = "create table tblConsume(" +
            " subdivisioncode text not null, ledgercode text not null," +
            " accountno text not null, checkdigit text, contractno text, consumername text," +
            " fathername text, address text, village text, locationcode integer, " +
            "tariffcode text, connectedload text, mf text, binder text, meterno text, prevreadingKWH text," +
            " prevreadingKVAH text, mdi text, cmd text, id text, status text);";

    private static final String DATABASE_READING = "create table tblMeterReasing(" +
            " InputID text not null, url text not null," +
            " createStamp text,ConsumerID text);";

    private static final String DATABASE_CREATE_SURVEY = "create table tblSurvey(" +
            " id text not null, url text not null);";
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

    private static final String PreviousReadingKVAHTod1 = "previousReadingKVAHTod1";
    private static final String PreviousReadingKVAHTod2 = "previousReadingKVAHTod2";
    private static final String PreviousReadingKVAHTod3 = "previousReadingKVAHTod3";
    private static final String PreviousReadingKVAHTod4 = "previousReadingKVAHTod4";
    private static final String PreviousReadingKVAHTod5 = "previousReadingKVAHTod5";
    private static final String PreviousReadingKVAHTod6 = "previousReadingKVAHTod6";
    private static final String PreviousReadingKVAHTod7 = "previousReadingKVAHTod7";
}

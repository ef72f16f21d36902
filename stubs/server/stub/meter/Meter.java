/*
 * Stand-in for the electricity meter at the optical probe's end: a DLMS/COSEM meter over HDLC, built on the
 * served gurux.dlms server (logical name referencing, server address 1, LOW authentication with the make's
 * password). Its optical port talks at 9600 baud, 8 data bits, no parity, one stop bit; bytes sent at other
 * line settings are noise to it, and bytes that are no HDLC frame (the Genus and Landis+Gyr non-DLMS
 * commands) get no answer. It holds what a meter reader's client reads: the cumulative energy registers
 * 1.0.1.8.0.255 (Wh) and 1.0.9.8.0.255 (VAh) with scaler and unit, the serial number 0.0.96.1.0.255, the
 * maximum demand register 1.0.1.6.0.255, the clock and a block load profile (clock and energy at each
 * capture), each with the values a test gives it.
 */
package stub.meter;

import gurux.dlms.GXDLMSConnectionEventArgs;
import gurux.dlms.GXDateTime;
import gurux.dlms.ValueEventArgs;
import gurux.dlms.enums.AccessMode;
import gurux.dlms.enums.Authentication;
import gurux.dlms.enums.InterfaceType;
import gurux.dlms.enums.ObjectType;
import gurux.dlms.enums.SourceDiagnostic;
import gurux.dlms.enums.Unit;
import gurux.dlms.objects.GXDLMSAssociationLogicalName;
import gurux.dlms.objects.GXDLMSClock;
import gurux.dlms.objects.GXDLMSData;
import gurux.dlms.objects.GXDLMSDemandRegister;
import gurux.dlms.objects.GXDLMSObject;
import gurux.dlms.objects.GXDLMSProfileGeneric;
import gurux.dlms.objects.GXDLMSRegister;
import gurux.dlms.objects.enums.SortMethod;
import gurux.dlms.secure.GXDLMSSecureServer;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

public class Meter extends GXDLMSSecureServer {
    /** The line settings of the meter's optical port: baud rate, data bits, parity (0 none), stop bits (0 one). */
    static final int BAUD = 9600, DATA_BITS = 8, PARITY = 0, STOP_BITS = 0;

    private final byte[] password;
    private final GXDLMSRegister kwh = new GXDLMSRegister("1.0.1.8.0.255");
    private final GXDLMSRegister kvah = new GXDLMSRegister("1.0.9.8.0.255");
    private final GXDLMSData serialNumber = new GXDLMSData("0.0.96.1.0.255");
    private final GXDLMSDemandRegister demand = new GXDLMSDemandRegister("1.0.1.6.0.255");
    private final GXDLMSClock clock = new GXDLMSClock("0.0.1.0.0.255");
    private final GXDLMSProfileGeneric loadProfile = new GXDLMSProfileGeneric("1.0.99.1.0.255");
    /** The meter's own processor: it takes what the optical port heard, one frame after another. */
    private final ThreadPoolExecutor processor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(), r -> {
                Thread thread = new Thread(r, "meter");
                thread.setDaemon(true);
                return thread;
            });

    /** A meter whose reader association (client 32) takes the given password. */
    public Meter(String password) {
        super(true, InterfaceType.HDLC);
        this.password = password.getBytes(StandardCharsets.US_ASCII);
        processor.allowCoreThreadTimeOut(true);
        kwh.setUnit(Unit.ACTIVE_ENERGY);
        kvah.setUnit(Unit.APPARENT_ENERGY);
        demand.setUnit(Unit.ACTIVE_POWER);
        demand.setPeriod(1800);
        demand.setNumberOfPeriods(1);
        serialNumber.setValue("");
        loadProfile.addCaptureObject(clock, 2, 0);
        loadProfile.addCaptureObject(kwh, 2, 0);
        loadProfile.setSortMethod(SortMethod.FIFO);
        loadProfile.setSortObject(clock);
        loadProfile.setProfileEntries(4800); // 100 days of half-hour blocks
        GXDLMSAssociationLogicalName reader = new GXDLMSAssociationLogicalName();
        reader.setClientSAP(32);
        reader.getAuthenticationMechanismName().setMechanismId(Authentication.LOW);
        reader.setSecret(this.password);
        reader.setAccess(reader, 7, AccessMode.NO_ACCESS);
        // the association lists itself first of its own accord
        reader.getObjectList().addAll(Arrays.asList(clock, serialNumber, kwh, kvah, demand, loadProfile));
        getItems().add(reader);
        getItems().addAll(reader.getObjectList());
        initialize();
        // set after initialize: the server then starts no capture timer of its own, the test gives the captures
        loadProfile.setCapturePeriod(1800);
    }

    /** Cumulative energy as the registers count it: value × 10^scaler Wh and VAh. */
    public Meter energy(long kwhValue, long kvahValue, int scaler) {
        kwh.setScaler(Math.pow(10, scaler));
        kwh.setValue(kwhValue);
        kvah.setScaler(Math.pow(10, scaler));
        kvah.setValue(kvahValue);
        return this;
    }

    /** The serial number the manufacturer wrote into the meter. */
    public Meter serialNumber(String value) {
        serialNumber.setValue(value);
        return this;
    }

    /** Maximum demand of the current and the last integration period, in W. */
    public Meter demand(long current, long last) {
        demand.setCurrentAverageValue(current);
        demand.setLastAverageValue(last);
        demand.setCaptureTime(new GXDateTime(new Date()));
        return this;
    }

    /** One block load capture: the time it was taken and the Wh count then. */
    public Meter capture(Date time, long kwhValue) {
        loadProfile.addRow(new Object[]{new GXDateTime(time), kwhValue});
        loadProfile.setEntriesInUse(loadProfile.getBuffer().length);
        return this;
    }

    /**
     * Bytes the optical port heard at the given line settings; the answer, if any, goes to `reply` from
     * the meter's own thread, as a meter answers some milliseconds after the request.
     */
    void hear(byte[] bytes, int baud, int dataBits, int parity, int stopBits, Consumer<byte[]> reply) {
        if (baud != BAUD || dataBits != DATA_BITS || parity != PARITY || stopBits != STOP_BITS) {
            return;
        }
        processor.execute(() -> {
            byte[] answer;
            try {
                clock.setTime(new GXDateTime(new Date()));
                answer = handleRequest(bytes);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            if (answer != null && answer.length != 0) {
                reply.accept(answer);
            }
        });
    }

    @Override
    protected boolean isTarget(int serverAddress, int clientAddress) {
        return serverAddress == 1;
    }

    @Override
    protected SourceDiagnostic validateAuthentication(Authentication authentication, byte[] secret) {
        if (authentication == Authentication.NONE) {
            return SourceDiagnostic.NONE;
        }
        if (authentication == Authentication.LOW && Arrays.equals(secret, password)) {
            return SourceDiagnostic.NONE;
        }
        return SourceDiagnostic.AUTHENTICATION_FAILURE;
    }

    @Override
    protected GXDLMSObject onFindObject(ObjectType type, int sn, String ln) {
        return null;
    }

    /** Every attribute is answered from the objects themselves. */
    @Override
    public void read(ValueEventArgs[] args) {
    }

    @Override
    protected void write(ValueEventArgs[] args) {
    }

    @Override
    protected void action(ValueEventArgs[] args) {
    }

    @Override
    protected void connected(GXDLMSConnectionEventArgs e) {
    }

    @Override
    protected void invalidConnection(GXDLMSConnectionEventArgs e) {
    }

    @Override
    protected void disconnected(GXDLMSConnectionEventArgs e) {
    }
}

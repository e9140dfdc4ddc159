/*
 * Decodes one received advertisement (sender address, signal strength, raw scan record) into a
 * Beacon. parse splits the record into length-prefixed structures and keeps up to three recognized
 * frames. It then picks one of three parsers by which frames are present, and that parser reads
 * identity, battery, settings and sensor fields from fixed offsets, decrypting with a per-device
 * key from keyTable where the frame requires it. decodePacket then adds rssi, an estimated
 * distance and a proximity band. Two caches held by reference let the two halves of a split
 * encrypted broadcast, which come in separate packets, be merged into one Beacon.
 */
package com.midarel.beacon.kit;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Each instance holds one packet's address, rssi and record, set only in the constructor, so parse
 * decodes that one record; keyTable and the two caches are supplied by the caller.
 */
class BeaconDecoder {

    private String address;
    private int rssi;
    private byte[] scanRecord;
    /**
     * Maps the hex string of frame bytes 7–8 to a key prefix; an entry that is not 14 bytes long
     * makes the encrypted branches return null.
     */
    private HashMap<String, byte[]> keyTable;
    /**
     * Holds decoded 0x41 extended frames by serial number until the matching compact 0x42 frame
     * arrives; parseCompactFrame reads it while holding its lock.
     */
    private final Map<String, Beacon> primaryCache;
    /**
     * The mirror of primaryCache: holds decoded 0x42 compact frames by serial number until the
     * matching 0x41 frame arrives.
     */
    private final Map<String, Beacon> secondaryCache;

    /**
     * Stores the references as given; a null scanRecord makes parse return null.
     */
    public BeaconDecoder(String address, int rssi, byte[] scanRecord,
                         Map<String, Beacon> primaryCache,
                         Map<String, Beacon> secondaryCache, HashMap<String, byte[]> keyTable) {
        this.address = address;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
        this.primaryCache = primaryCache;
        this.secondaryCache = secondaryCache;
        this.keyTable = keyTable;
    }

    /**
     * Returns null when the record has no recognized frames, fails a length, header, model or
     * checksum check, or is the first half of a split broadcast that was cached for a later merge.
     */
    public Beacon parse() {
        return decodePacket(scanRecord);
    }

    /**
     * rssi, accuracy, proximity and address are set only after a frame parser succeeds; accuracy
     * uses measuredPower as the parser left it, which after a merge may come from the other
     * packet.
     */
    private Beacon decodePacket(byte[] packet) {
        AdvertFrames frames = parseFrames(packet);
        Beacon beacon = dispatchFrame(frames);
        if (beacon != null) {
            beacon.rssi = rssi;
            // Example: measuredPower -59 and rssi -70 give a ratio of about 1.186 and an accuracy
            // of about 3.47, which toProximity maps to NEAR.
            beacon.accuracy = estimateDistance(beacon.measuredPower, beacon.rssi);
            beacon.proximity = toProximity(beacon.accuracy);
            beacon.macAddress = address;
        }
        return beacon;
    }

    /**
     * appleFrame plus type A goes to parsePlainFrame even if type B is also present; appleFrame
     * plus B goes to parseExtendedFrame; B alone goes to parseCompactFrame; appleFrame alone or A
     * alone yields null.
     */
    private Beacon dispatchFrame(AdvertFrames frames) {
        if (frames != null) {
            if (frames.appleFrame != null) {
                if (frames.frameTypeA != null) {
                    return parsePlainFrame(frames);
                } else if (frames.frameTypeB != null) {
                    return parseExtendedFrame(frames);
                }
            } else if (frames.frameTypeB != null) {
                return parseCompactFrame(frames);
            }
        }
        return null;
    }

    /**
     * Any nonzero byte, negatives included, counts as true; used for the firmware 2.3 password
     * flag.
     */
    private boolean isNonZero(byte b) {
        return b != 0;
    }

    /**
     * A null list from splitStructures passes through as null frames.
     */
    private AdvertFrames parseFrames(byte[] packet) {
        ArrayList<byte[]> structures = splitStructures(packet);
        return splitFrames(structures);
    }

    /**
     * Each structure is a length byte followed by that many bytes, and the copy keeps the length
     * byte, so structure[0] is the length and the type sits at index 1. Example: 02 01 06 00
     * yields one 3-byte structure and then stops on the zero length. A length that would run past
     * the end also stops the scan and drops the rest. Returns null only for a null packet; an
     * empty packet gives an empty list.
     */
    private ArrayList<byte[]> splitStructures(byte[] packet) {
        ArrayList<byte[]> arrayList = null;
        if (packet != null) {
            int index = 0;
            arrayList = new ArrayList<byte[]>();
            while (index < packet.length) {
                int length = 0xFF & packet[index];
                if (length == 0 || index + 1 + length > packet.length) break;
                byte[] structure = new byte[1 + length];
                System.arraycopy(packet, index, structure, index - index, structure.length);
                arrayList.add(structure);
                index += length + 1;
            }
        }
        return arrayList;
    }

    /**
     * Matches each structure by its leading bytes, and a later structure of the same kind replaces
     * an earlier one. The checks for more than 4 or 3 bytes guard only the header reads, and the
     * parsers check payload length themselves. A null or empty list gives null, which
     * dispatchFrame turns into null.
     */
    private AdvertFrames splitFrames(ArrayList<byte[]> arrayList) {
        AdvertFrames frames = null;
        if (arrayList != null && arrayList.size() != 0) {
            frames = new AdvertFrames();
            for (Iterator iterator = arrayList.iterator(); iterator.hasNext(); ) {
                byte[] structure = (byte[]) iterator.next();
                // This match already requires bytes 1–4 to be FF 4C 00 02, so the parsers' own
                // header check can only fail on byte 5.
                if (structure.length > 4 && (0xFF & structure[1]) == 0xFF && (0xFF & structure[2]) == 0x4C && (0xFF & structure[3]) == 0x00 && (0xFF & structure[4]) == 0x02) {
                    // 1 + structure[0] equals the structure's own length, so this is a full copy.
                    frames.appleFrame = new byte[1 + (0xFF & structure[0])];
                    System.arraycopy(structure, 0, frames.appleFrame, 0, frames.appleFrame.length);
                } else if (structure.length > 3 && (0xFF & structure[1]) == 0x16 && (0xFF & structure[2]) == 0xE7 && (0xFF & structure[3]) == 0x80) {
                    frames.frameTypeA = new byte[1 + (0xFF & structure[0])];
                    System.arraycopy(structure, 0, frames.frameTypeA, 0, frames.frameTypeA.length);
                } else if (structure.length > 3 && (0xFF & structure[1]) == 0x16 && (0xFF & structure[2]) == 0xE7 && (0xFF & structure[3]) == 0x81) {
                    frames.frameTypeB = new byte[1 + (0xFF & structure[0])];
                    System.arraycopy(structure, 0, frames.frameTypeB, 0, frames.frameTypeB.length);
                }
            }
        }
        return frames;
    }

    /**
     * The appleFrame supplies UUID and measured power, and type A supplies model, firmware, major
     * and minor. Firmware and model then choose one of three payload layouts; any other pair
     * discards the beacon.
     */
    private Beacon parsePlainFrame(AdvertFrames frames) {
        Beacon beacon = null;
        if (frames != null && frames.appleFrame != null && frames.frameTypeA != null) {
            beacon = new Beacon();
            // Index 26 is the last byte read from appleFrame, so 27 bytes is the minimum.
            if (frames.appleFrame.length < 27)
                return null;
            //check Apple frame head
            if ((0xFF & frames.appleFrame[2]) != 0x4C || (0xFF & frames.appleFrame[3]) != 0x00 || (0xFF & frames.appleFrame[4]) != 0x02 || (0xFF & frames.appleFrame[5]) != 0x15)
                return null;
            // Kept as a signed byte, e.g. 0xC5 becomes -59, which estimateDistance uses as a
            // negative reference.
            beacon.measuredPower = frames.appleFrame[26];
            byte[] rawUuid = new byte[16];
            System.arraycopy(frames.appleFrame, 6, rawUuid, 0, rawUuid.length);
            String strBytes = BeaconUtils.bytesToHex(rawUuid);
            // Slices the 32 hex characters into the 8-4-4-4-12 grouping of a UUID string; this
            // presumes bytesToHex yields two characters per byte, otherwise substring throws.
            StringBuffer proximityUUIDBuffer = new StringBuffer()
                    .append(strBytes.substring(0, 8)).append("-")
                    .append(strBytes.substring(8, 12)).append("-")
                    .append(strBytes.substring(12, 16)).append("-")
                    .append(strBytes.substring(16, 20)).append("-")
                    .append(strBytes.substring(20, 32));
            beacon.proximityUUID = proximityUUIDBuffer.toString().toUpperCase();
            //check Type A
            if (frames.frameTypeA.length != 0x1B && frames.frameTypeA.length != 0x1F) {
                return null;
            } else {
                // splitFrames already matched these bytes, so when reached through parse this
                // check never fails.
                if ((0xFF & frames.frameTypeA[2]) != 0xE7 || (0xFF & frames.frameTypeA[3]) != 0x80)
                    return null;
                // There is no zero padding: 0xB0 gives "B0" but 0x0B would give "B", which matches
                // none of the model names compared below.
                beacon.hardwareModelName = Integer.toHexString((0xFF & frames.frameTypeA[4])).toUpperCase();
                // High nibble, a dot, then low nibble: 0x23 gives "2.3" and 0x1A gives "1.A".
                beacon.firmwareVersion = new StringBuffer()
                        .append(Integer.toHexString((0xFF & frames.frameTypeA[5]) / 16).toUpperCase())
                        .append(".")
                        .append(Integer.toHexString((0xFF & frames.frameTypeA[5]) % 16).toUpperCase())
                        .toString();
                // Major and minor are big-endian 16-bit values, e.g. bytes 01 02 give 258.
                beacon.major = ((0xFF & frames.frameTypeA[12]) << 8) + (0xFF & frames.frameTypeA[13]);
                beacon.minor = ((0xFF & frames.frameTypeA[14]) << 8) + (0xFF & frames.frameTypeA[15]);
            }
            // For A0 with firmware 1.0 the layout has a 6-byte serial at 16–21 and battery at 22
            // but no sensors, so the sensor fields are cleared and moving state is DISABLED.
            if (beacon.firmwareVersion.equals("1.0") && beacon.hardwareModelName.equals("A0")) {
                byte[] sn = new byte[6];
                System.arraycopy(frames.frameTypeA, 16, sn, 0, sn.length);
                beacon.serialNumber = toAddressString(sn);
                beacon.batteryLevel = (0xFF & frames.frameTypeA[22]);
                beacon.temperature = null;
                beacon.light = null;
                beacon.accelerometerCount = 0;
                beacon.movingState = Beacon.MovingState.DISABLED;
            } else if (beacon.firmwareVersion.equals("1.0") && beacon.hardwareModelName.equals("B0") && frames.frameTypeA.length > 29) {
                byte[] sn = new byte[6];
                System.arraycopy(frames.frameTypeA, 16, sn, 0, sn.length);
                beacon.serialNumber = toAddressString(sn);
                beacon.batteryLevel = (0xFF & frames.frameTypeA[22]);
                beacon.temperature = decodeTxPower(frames.frameTypeA[23]);
                beacon.light = decodeReading(frames.frameTypeA[24], frames.frameTypeA[29]);
                // A 24-bit little-endian count: bytes 01 02 03 give 0x030201, which is 197121.
                beacon.accelerometerCount = (0xFF & frames.frameTypeA[25]) + ((0xFF & frames.frameTypeA[26]) << 8) + ((0xFF & frames.frameTypeA[27]) << 16);
                beacon.movingState = toMovingState(frames.frameTypeA[28]);
            } else if (beacon.firmwareVersion.substring(0, 1).equals("2") && beacon.hardwareModelName.equals("B0")) {
                byte[] sn = new byte[3];
                System.arraycopy(frames.frameTypeA, 16, sn, 0, sn.length);
                beacon.serialNumber = toAddressString(sn);
                beacon.batteryLevel = (0xFF & frames.frameTypeA[19]);
                beacon.temperature = decodeTxPower(frames.frameTypeA[20]);
                beacon.light = decodeReading(frames.frameTypeA[21], frames.frameTypeA[22]);
                if (beacon.firmwareVersion.equals("2.0") || beacon.firmwareVersion.equals("2.1") || beacon.firmwareVersion.equals("2.2")) {
                    beacon.accelerometerCount = (0xFF & frames.frameTypeA[23]) + ((0xFF & frames.frameTypeA[24]) << 8) + ((0xFF & frames.frameTypeA[25]) << 16);
                    beacon.movingState = toMovingState(frames.frameTypeA[26]);
                } else if (beacon.firmwareVersion.equals("2.3")) {
                    beacon.accelerometerCount = (0xFF & frames.frameTypeA[23]) + ((0xFF & frames.frameTypeA[24]) << 8);
                    beacon.movingState = toMovingState(frames.frameTypeA[25]);
                    beacon.isPasswordEnabled = isNonZero(frames.frameTypeA[26]);
                }
            } else {
                // Unknown model and firmware pairs return null rather than a partly filled beacon.
                beacon = null;
            }
        }
        return beacon;
    }

    /**
     * appleFrame gives UUID and measured power, as in parsePlainFrame. Type B byte 6, masked with
     * 0x70, selects one of three layouts: a plain or encrypted 0x10 layout, an unencrypted 0x30
     * sensor layout, or the 0x41 encrypted half that must be merged with a compact frame.
     */
    private Beacon parseExtendedFrame(AdvertFrames frames) {
        Beacon beacon = null;
        if (frames != null && frames.appleFrame != null && frames.frameTypeB != null) {
            beacon = new Beacon();
            // Seven bytes cover the header and byte 6, which selects the layout; each case then
            // checks its own minimum.
            if (frames.appleFrame.length < 27 || frames.frameTypeB.length < 7)
                return null;
            //check apple frame head
            if ((0xFF & frames.appleFrame[2]) != 0x4C || (0xFF & frames.appleFrame[3]) != 0x00 || (0xFF & frames.appleFrame[4]) != 0x02 || (0xFF & frames.appleFrame[5]) != 0x15)
                return null;
            beacon.measuredPower = frames.appleFrame[26];
            byte[] rawUuid = new byte[16];
            System.arraycopy(frames.appleFrame, 6, rawUuid, 0, rawUuid.length);
            String strBytes = BeaconUtils.bytesToHex(rawUuid);
            StringBuffer proximityUUIDBuffer = new StringBuffer()
                    .append(strBytes.substring(0, 8)).append("-")
                    .append(strBytes.substring(8, 12)).append("-")
                    .append(strBytes.substring(12, 16)).append("-")
                    .append(strBytes.substring(16, 20)).append("-")
                    .append(strBytes.substring(20, 32));
            beacon.proximityUUID = proximityUUIDBuffer.toString().toUpperCase();
            //check Type B
            if ((0xFF & frames.frameTypeB[2]) != 0xE7 || (0xFF & frames.frameTypeB[3]) != 0x81) {
                // splitFrames only stores type B frames whose bytes 2–3 match, so through parse
                // this early return, which would yield a beacon with no model, is not reached.
                return beacon;
            } else {
                beacon.hardwareModelName = Integer.toHexString((0xFF & frames.frameTypeB[4])).toUpperCase();
                beacon.firmwareVersion = new StringBuffer()
                        .append(Integer.toHexString((0xFF & frames.frameTypeB[5]) / 16).toUpperCase())
                        .append(".")
                        .append(Integer.toHexString((0xFF & frames.frameTypeB[5]) % 16).toUpperCase())
                        .toString();
            }
            // Only bits 4–6 of byte 6 are kept, so 0x41 and 0x4F both select case 0x40; the byte
            // is sign-extended first but the mask discards those bits.
            switch (0x70 & frames.frameTypeB[6]) {
                case (byte) 0x10:
                    // Model and firmware strings were set above from bytes 4–5, so the
                    // supported-model check can run before any payload is read.
                    if (!isSupportedModel(beacon))
                        return null;
                    // Index 23 is the last byte read in the unencrypted form.
                    if (frames.frameTypeB.length < 24)
                        return null;
                    //bytes 9-10 are zero for an unencrypted payload
                    if ((0xFF & frames.frameTypeB[9]) == 0 && (0xFF & frames.frameTypeB[10]) == 0) {
                        // Unencrypted layout: serial 11–13, major 17–18, minor 19–20, battery 21,
                        // settings flags 22–23.
                        byte[] bytes10 = new byte[3];
                        System.arraycopy(frames.frameTypeB, 11, bytes10, 0, bytes10.length);
                        beacon.serialNumber = toAddressString(bytes10);
                        beacon.major = ((0xFF & frames.frameTypeB[17]) << 8) + (0xFF & frames.frameTypeB[18]);
                        beacon.minor = ((0xFF & frames.frameTypeB[19]) << 8) + (0xFF & frames.frameTypeB[20]);
                        beacon.batteryLevel = (0xFF & frames.frameTypeB[21]);
                        // Byte 22 packs transmit power (high nibble) and advertising interval (low
                        // nibble), and byte 23 carries the password, secret and sensor bits. The
                        // same values go into both baseSettings and the beacon's own fields.
                        PackedFlags flags1 = decodeFlags(frames.frameTypeB[22], frames.frameTypeB[23]);
                        BaseSettings baseSettings1 = new BaseSettings();
                        baseSettings1.setTransmitPower(BeaconUtils.toTransmitPower(flags1.upperNibble));
                        beacon.transmitPower = BeaconUtils.toTransmitPower(flags1.upperNibble);
                        baseSettings1.setAdvertisingInterval(BeaconUtils.toAdvertisingInterval(flags1.lowerNibble));
                        beacon.advertisingInterval = BeaconUtils.toAdvertisingInterval(flags1.lowerNibble);
                        beacon.baseSettings = baseSettings1;
                        beacon.isPasswordEnabled = flags1.flagBit6;
                        beacon.isSecretEnabled = flags1.flagBit7;
                        beacon.isSensorEnabled = flags1.flagBit5;
                        beacon.energySavingMode = toEnergySavingMode(beacon.isSensorEnabled);
                        beacon.movingState = Beacon.MovingState.DISABLED;
                        beacon.accelerometerCount = 0;
                    } else {
                        // The encrypted form reads 16 bytes from index 11, so indices up to 26
                        // must exist.
                        if (frames.frameTypeB.length < 27)
                            return null;
                        byte[] bytes20 = new byte[2];
                        System.arraycopy(frames.frameTypeB, 7, bytes20, 0, bytes20.length);
                        // Bytes 7–8 index keyTable; a missing table, a missing entry or an entry
                        // that is not 14 bytes long drops the packet.
                        byte[] key3 = lookupKey(bytes20, keyTable);
                        if (key3 == null || key3.length != 14)
                            return null;
                        // The cipher input is frame bytes 11–26; the second argument is the 14
                        // table bytes followed by frame bytes 9–10, 16 bytes in all.
                        byte[] bytes30 = new byte[16];
                        System.arraycopy(frames.frameTypeB, 11, bytes30, 0, bytes30.length);
                        byte[] bytes31 = new byte[16];
                        System.arraycopy(key3, 0, bytes31, 0, key3.length);
                        System.arraycopy(frames.frameTypeB, 9, bytes31, 14, 2);
                        byte[] raw3 = BeaconUtils.aesDecryptEcb(bytes30,
                                bytes31);
                        // Decrypted layout: serial 0–2, major 6–7, minor 8–9, battery 10, flags
                        // 11–12, checksum 15.
                        byte[] bytes32 = new byte[3];
                        System.arraycopy(raw3, 0, bytes32, 0, bytes32.length);
                        beacon.serialNumber = toAddressString(bytes32);
                        beacon.major = ((0xFF & raw3[6]) << 8) + (0xFF & raw3[7]);
                        beacon.minor = ((0xFF & raw3[8]) << 8) + (0xFF & raw3[9]);
                        beacon.batteryLevel = (0xFF & raw3[10]);
                        PackedFlags flags32 = decodeFlags(raw3[11], raw3[12]);
                        BaseSettings baseSettings32 = new BaseSettings();
                        baseSettings32.setTransmitPower(BeaconUtils.toTransmitPower(flags32.upperNibble));
                        beacon.transmitPower = BeaconUtils.toTransmitPower(flags32.upperNibble);
                        baseSettings32.setAdvertisingInterval(BeaconUtils.toAdvertisingInterval(flags32.lowerNibble));
                        beacon.advertisingInterval = BeaconUtils.toAdvertisingInterval(flags32.lowerNibble);
                        beacon.baseSettings = baseSettings32;
                        beacon.isPasswordEnabled = flags32.flagBit6;
                        beacon.isSecretEnabled = flags32.flagBit7;
                        beacon.isSensorEnabled = flags32.flagBit5;
                        beacon.energySavingMode = toEnergySavingMode(beacon.isSensorEnabled);
                        beacon.movingState = Beacon.MovingState.DISABLED;
                        beacon.accelerometerCount = 0;
                        // The checksum covers only the three serial bytes and is compared with
                        // decrypted byte 15. A mismatch, such as one from a wrong key, drops the
                        // beacon even though its fields were already filled.
                        int checksum3 = Checksum.compute(bytes32);
                        if ((0xFF & raw3[15]) != checksum3)
                            return null;
                    }
                    break;
                // Unencrypted sensor layout: serial 7–9, major 13–14, minor 15–16, battery 17,
                // flags 18–19, temperature 20, light 21–22, a 16-bit little-endian count at 23–24
                // and moving state at 25, hence the 26-byte minimum.
                case (byte) 0x30:
                    if (!isSupportedModel(beacon))
                        return null;
                    if (frames.frameTypeB.length < 26)
                        return null;
                    byte[] bytes24 = new byte[3];
                    System.arraycopy(frames.frameTypeB, 7, bytes24, 0, bytes24.length);
                    beacon.serialNumber = toAddressString(bytes24);
                    beacon.major = ((0xFF & frames.frameTypeB[13]) << 8) + (0xFF & frames.frameTypeB[14]);
                    beacon.minor = ((0xFF & frames.frameTypeB[15]) << 8) + (0xFF & frames.frameTypeB[16]);
                    beacon.batteryLevel = (0xFF & frames.frameTypeB[17]);
                    PackedFlags flags2 = decodeFlags(frames.frameTypeB[18], frames.frameTypeB[19]);
                    BaseSettings baseSettings2 = new BaseSettings();
                    baseSettings2.setTransmitPower(BeaconUtils.toTransmitPower(flags2.upperNibble));
                    beacon.transmitPower = BeaconUtils.toTransmitPower(flags2.upperNibble);
                    baseSettings2.setAdvertisingInterval(BeaconUtils.toAdvertisingInterval(flags2.lowerNibble));
                    beacon.advertisingInterval = BeaconUtils.toAdvertisingInterval(flags2.lowerNibble);
                    beacon.baseSettings = baseSettings2;
                    beacon.isPasswordEnabled = flags2.flagBit6;
                    beacon.isSecretEnabled = flags2.flagBit7;
                    beacon.isSensorEnabled = flags2.flagBit5;
                    beacon.energySavingMode = toEnergySavingMode(beacon.isSensorEnabled);
                    beacon.temperature = decodeTxPower(frames.frameTypeB[20]);
                    beacon.light = decodeReading(frames.frameTypeB[21], frames.frameTypeB[22]);
                    beacon.accelerometerCount = (0xFF & frames.frameTypeB[23]) + ((0xFF & frames.frameTypeB[24]) << 8);
                    beacon.movingState = toMovingState(frames.frameTypeB[25]);
                    break;
                case (byte) 0x40:
                    // Of all values that mask to 0x40, only exactly 0x41 is accepted here; 0x42 is
                    // handled by parseCompactFrame as the counterpart.
                    if ((0xFF & frames.frameTypeB[6]) != 0x41)
                        return null;
                    if (frames.frameTypeB.length < 27)
                        return null;
                    if (!isSupportedModel(beacon))
                        return null;
                    // This half must be encrypted, so zero bytes 9–10 drop it.
                    if ((0xFF & frames.frameTypeB[9]) == 0 && (0xFF & frames.frameTypeB[10]) == 0)
                        return null;
                    byte[] bytes00 = new byte[2];
                    System.arraycopy(frames.frameTypeB, 7, bytes00, 0, bytes00.length);
                    byte[] key = lookupKey(bytes00, keyTable);
                    if (key == null || key.length != 14)
                        return null;
                    byte[] bytes0 = new byte[16];
                    System.arraycopy(frames.frameTypeB, 11, bytes0, 0, bytes0.length);
                    byte[] bytes1 = new byte[16];
                    System.arraycopy(key, 0, bytes1, 0, key.length);
                    System.arraycopy(frames.frameTypeB, 9, bytes1, 14, 2);
                    // Uses the same key construction and decrypted layout as the encrypted 0x10
                    // form.
                    byte[] raw = BeaconUtils.aesDecryptEcb(bytes0,
                            bytes1);
                    byte[] bytes2 = new byte[3];
                    System.arraycopy(raw, 0, bytes2, 0, bytes2.length);
                    beacon.serialNumber = toAddressString(bytes2);
                    beacon.major = ((0xFF & raw[6]) << 8) + (0xFF & raw[7]);
                    beacon.minor = ((0xFF & raw[8]) << 8) + (0xFF & raw[9]);
                    beacon.batteryLevel = (0xFF & raw[10]);
                    PackedFlags flags0 = decodeFlags(raw[11], raw[12]);
                    BaseSettings baseSettings0 = new BaseSettings();
                    baseSettings0.setTransmitPower(BeaconUtils.toTransmitPower(flags0.upperNibble));
                    beacon.transmitPower = BeaconUtils.toTransmitPower(flags0.upperNibble);
                    baseSettings0.setAdvertisingInterval(BeaconUtils.toAdvertisingInterval(flags0.lowerNibble));
                    beacon.advertisingInterval = BeaconUtils.toAdvertisingInterval(flags0.lowerNibble);
                    beacon.baseSettings = baseSettings0;
                    beacon.isPasswordEnabled = flags0.flagBit6;
                    beacon.isSecretEnabled = flags0.flagBit7;
                    beacon.isSensorEnabled = flags0.flagBit5;
                    beacon.energySavingMode = toEnergySavingMode(beacon.isSensorEnabled);
                    int checksum = Checksum.compute(bytes2);
                    if ((0xFF & raw[15]) != checksum)
                        return null;
                    //Merge with the cached secondary frame, or cache this one until it arrives
                    synchronized (secondaryCache) {
                        // The key is the 12-character string from toAddressString, so both halves
                        // must decrypt to the same three serial bytes.
                        Beacon circulation = secondaryCache.get(beacon.serialNumber);
                        if (circulation != null) {
                            beacon.serialNumber = circulation.serialNumber;
                            beacon.batteryLevel = circulation.batteryLevel;
                            beacon.temperature = circulation.temperature;
                            beacon.light = circulation.light;
                            beacon.accelerometerCount = circulation.accelerometerCount;
                            beacon.movingState = circulation.movingState;
                            beacon.measuredPower = circulation.measuredPower;
                        } else {
                            primaryCache.put(beacon.serialNumber, beacon);
                            return null;
                        }
                    }
                    break;
                // Any other masked value, including 0x00, 0x20 and 0x50 through 0x70, yields null.
                default:
                    beacon = null;
                    break;
            }
        }
        return beacon;
    }

    /**
     * Handles type B frames with no appleFrame, so UUID, major and minor stay absent unless merged
     * in, and measuredPower comes from the frame itself. Byte 6 selects either a 0x20 layout,
     * plain or encrypted, with sensors, or the 0x42 encrypted half that pairs with an extended
     * 0x41 frame.
     */
    private Beacon parseCompactFrame(AdvertFrames frames) {
        Beacon beacon = null;
        if (frames != null && frames.frameTypeB != null) {
            beacon = new Beacon();
            if (frames.frameTypeB.length < 7)
                return null;
            //check broadcast B
            if ((0xFF & frames.frameTypeB[2]) != 0xE7 || (0xFF & frames.frameTypeB[3]) != 0x81) {
                // As in parseExtendedFrame, splitFrames has already matched these bytes, so this
                // return is not reached through parse.
                return beacon;
            } else {
                beacon.hardwareModelName = Integer.toHexString((0xFF & frames.frameTypeB[4])).toUpperCase();
                beacon.firmwareVersion = new StringBuffer()
                        .append(Integer.toHexString((0xFF & frames.frameTypeB[5]) / 16).toUpperCase())
                        .append(".")
                        .append(Integer.toHexString((0xFF & frames.frameTypeB[5]) % 16).toUpperCase())
                        .toString();
            }
            switch (0x70 & frames.frameTypeB[6]) {
                case (byte) 0x20:
                    if (!isSupportedModel(beacon))
                        return null;
                    if (frames.frameTypeB.length < 24)
                        return null;
                    //bytes 9-10 are zero for an unencrypted payload
                    if ((0xFF & frames.frameTypeB[9]) == 0 && (0xFF & frames.frameTypeB[10]) == 0) {
                        // Unencrypted layout: serial 11–13, battery 14, flags 15–16, temperature
                        // 17, light 18–19, count 20–21, moving state 22, measured power 23.
                        byte[] bytes2 = new byte[3];
                        System.arraycopy(frames.frameTypeB, 11, bytes2, 0, bytes2.length);
                        beacon.serialNumber = toAddressString(bytes2);
                        beacon.batteryLevel = (0xFF & frames.frameTypeB[14]);
                        PackedFlags flags00 = decodeFlags(frames.frameTypeB[15], frames.frameTypeB[16]);
                        BaseSettings baseSettings00 = new BaseSettings();

                        baseSettings00.setTransmitPower(BeaconUtils.toTransmitPower(flags00.upperNibble));
                        beacon.transmitPower = BeaconUtils.toTransmitPower(flags00.upperNibble);
                        baseSettings00.setAdvertisingInterval(BeaconUtils.toAdvertisingInterval(flags00.lowerNibble));
                        beacon.advertisingInterval = BeaconUtils.toAdvertisingInterval(flags00.lowerNibble);
                        beacon.baseSettings = baseSettings00;
                        beacon.isPasswordEnabled = flags00.flagBit6;
                        beacon.isSecretEnabled = flags00.flagBit7;
                        beacon.isSensorEnabled = flags00.flagBit5;
                        beacon.energySavingMode = toEnergySavingMode(beacon.isSensorEnabled);
                        beacon.temperature = decodeTxPower(frames.frameTypeB[17]);
                        beacon.light = decodeReading(frames.frameTypeB[18], frames.frameTypeB[19]);
                        beacon.accelerometerCount = (0xFF & frames.frameTypeB[20]) + ((0xFF & frames.frameTypeB[21]) << 8);
                        beacon.movingState = toMovingState(frames.frameTypeB[22]);
                        // measuredPower is a signed byte here too and drives estimateDistance; a
                        // value of 0 gives accuracy -1 and proximity UNKNOWN.
                        beacon.measuredPower = frames.frameTypeB[23];
                    } else {
                        if (frames.frameTypeB.length < 27)
                            return null;
                        byte[] bytes40 = new byte[2];
                        System.arraycopy(frames.frameTypeB, 7, bytes40, 0, bytes40.length);
                        byte[] key4 = lookupKey(bytes40, keyTable);
                        if (key4 == null || key4.length != 14)
                            return null;
                        byte[] bytes41 = new byte[16];
                        System.arraycopy(frames.frameTypeB, 11, bytes41, 0, bytes41.length);
                        byte[] bytes42 = new byte[16];
                        System.arraycopy(key4, 0, bytes42, 0, key4.length);
                        System.arraycopy(frames.frameTypeB, 9, bytes42, 14, 2);
                        byte[] raw4 = BeaconUtils.aesDecryptEcb(bytes41,
                                bytes42);
                        // This decrypted layout differs from parseExtendedFrame's: serial 0–2,
                        // battery 3, flags 4–5, temperature 6, light 7–8, count 9–10, moving state
                        // 11, measured power 12, checksum 15.
                        byte[] bytes43 = new byte[3];
                        System.arraycopy(raw4, 0, bytes43, 0, bytes43.length);
                        beacon.serialNumber = toAddressString(bytes43);
                        beacon.batteryLevel = (0xFF & raw4[3]);
                        PackedFlags flags4 = decodeFlags(raw4[4], raw4[5]);
                        BaseSettings baseSettings4 = new BaseSettings();
                        baseSettings4.setTransmitPower(BeaconUtils.toTransmitPower(flags4.upperNibble));
                        beacon.transmitPower = BeaconUtils.toTransmitPower(flags4.upperNibble);
                        baseSettings4.setAdvertisingInterval(BeaconUtils.toAdvertisingInterval(flags4.lowerNibble));
                        beacon.advertisingInterval = BeaconUtils.toAdvertisingInterval(flags4.lowerNibble);
                        beacon.baseSettings = baseSettings4;
                        beacon.isPasswordEnabled = flags4.flagBit6;
                        beacon.isSecretEnabled = flags4.flagBit7;
                        beacon.isSensorEnabled = flags4.flagBit5;
                        beacon.energySavingMode = toEnergySavingMode(beacon.isSensorEnabled);
                        beacon.temperature = decodeTxPower(raw4[6]);
                        beacon.light = decodeReading(raw4[7], raw4[8]);
                        beacon.accelerometerCount = (0xFF & raw4[9]) + ((0xFF & raw4[10]) << 8);
                        beacon.movingState = toMovingState(raw4[11]);
                        beacon.measuredPower = raw4[12];
                        int checksum4 = Checksum.compute(bytes43);
                        if ((0xFF & raw4[15]) != checksum4)
                            return null;
                    }
                    break;
                case (byte) 0x40:
                    // Only exactly 0x42 is accepted; it uses the same key construction and
                    // decrypted layout as the encrypted 0x20 form.
                    if ((0xFF & frames.frameTypeB[6]) != 0x42)
                        return null;
                    if (frames.frameTypeB.length < 27)
                        return null;
                    if (!isSupportedModel(beacon))
                        return null;
                    if ((0xFF & frames.frameTypeB[9]) == 0 && (0xFF & frames.frameTypeB[10]) == 0)
                        return null;
                    byte[] bytes20 = new byte[2];
                    System.arraycopy(frames.frameTypeB, 7, bytes20, 0, bytes20.length);
                    byte[] key = lookupKey(bytes20, keyTable);
                    if (key == null || key.length != 14)
                        return null;
                    byte[] bytes0 = new byte[16];
                    System.arraycopy(frames.frameTypeB, 11, bytes0, 0, bytes0.length);
                    byte[] bytes1 = new byte[16];
                    System.arraycopy(key, 0, bytes1, 0, key.length);
                    System.arraycopy(frames.frameTypeB, 9, bytes1, 14, 2);
                    byte[] raw = BeaconUtils.aesDecryptEcb(bytes0,
                            bytes1);
                    byte[] bytes2 = new byte[3];
                    System.arraycopy(raw, 0, bytes2, 0, bytes2.length);
                    beacon.serialNumber = toAddressString(bytes2);
                    beacon.batteryLevel = (0xFF & raw[3]);
                    PackedFlags flags0 = decodeFlags(raw[4], raw[5]);
                    BaseSettings baseSettings0 = new BaseSettings();
                    baseSettings0.setTransmitPower(BeaconUtils.toTransmitPower(flags0.upperNibble));
                    beacon.transmitPower = BeaconUtils.toTransmitPower(flags0.upperNibble);
                    baseSettings0.setAdvertisingInterval(BeaconUtils.toAdvertisingInterval(flags0.lowerNibble));
                    beacon.advertisingInterval = BeaconUtils.toAdvertisingInterval(flags0.lowerNibble);
                    beacon.baseSettings = baseSettings0;
                    beacon.isPasswordEnabled = flags0.flagBit6;
                    beacon.isSecretEnabled = flags0.flagBit7;
                    beacon.isSensorEnabled = flags0.flagBit5;
                    beacon.energySavingMode = toEnergySavingMode(beacon.isSensorEnabled);
                    beacon.temperature = decodeTxPower(raw[6]);
                    beacon.light = decodeReading(raw[7], raw[8]);
                    beacon.accelerometerCount = (0xFF & raw[9]) + ((0xFF & raw[10]) << 8);
                    beacon.movingState = toMovingState(raw[11]);
                    beacon.measuredPower = raw[12];
                    int checksum = Checksum.compute(bytes2);
                    if ((0xFF & raw[15]) != checksum)
                        return null;
                    //Merge with the cached primary frame, or cache this one until it arrives
                    synchronized (primaryCache) {
                        Beacon iBeacon = primaryCache.get(beacon.serialNumber);
                        if (iBeacon != null) {
                            beacon.serialNumber = iBeacon.serialNumber;
                            beacon.major = iBeacon.major;
                            beacon.minor = iBeacon.minor;
                            beacon.proximityUUID = iBeacon.proximityUUID;
                            beacon.batteryLevel = iBeacon.batteryLevel;
                        } else {
                            secondaryCache.put(beacon.serialNumber, beacon);
                            return null;
                        }
                    }
                    break;
                default:
                    beacon = null;
                    break;
            }
        }
        return beacon;
    }

    /**
     * 0xFF means no reading and gives null; otherwise the result is the unsigned byte minus 10,
     * e.g. 0x20 gives 22, for a range of -10 to 244. The callers store it as temperature.
     */
    private Integer decodeTxPower(byte raw) {
        int rawValue = 0xFF & raw;
        if (rawValue == 0xFF) {
            return null;
        }
        return -10 + rawValue;
    }

    /**
     * A first byte of 0xFF marks a missing reading and gives null; the second byte is not checked.
     */
    private Double decodeReading(byte raw0, byte raw1) {
        int rawValue0 = 0xFF & raw0;
        int rawValue1 = 0xFF & raw1;
        if (rawValue0 == 0xFF) {
            return null;
        }
        return decodeMeasurement(rawValue0, rawValue1);
    }

    /**
     * The high nibble of the first byte is a power-of-two exponent and the low nibbles of both
     * bytes form an 8-bit mantissa; the second byte's high nibble is ignored. Example: 0x23 and
     * 0x05 give mantissa 3*16+5 = 53 and exponent 2, so 0.045*53*4 = 9.54, rounded half-up to
     * three decimals.
     */
    private double decodeMeasurement(int rawValue0, int rawValue1) {
        int byte0Value = rawValue0 % 16;
        int step = rawValue0 / 16;
        int byte1Value = rawValue1 % 16;
        int int2 = byte0Value * 16 + byte1Value;
        double pwr = Math.pow(2, step);
        double beforeTransform = 0.045 * int2 * pwr;
        // Going through Double.toString makes BigDecimal round the printed decimal value rather
        // than the exact binary expansion of the double.
        BigDecimal decimal = new BigDecimal(Double.toString(beforeTransform));
        BigDecimal afterTransform = decimal.setScale(3, BigDecimal.ROUND_HALF_UP);
        return afterTransform.doubleValue();
    }

    /**
     * Exactly four pairs pass: B0 or C0 with firmware 3.0 or 3.1. Both strings are set from type B
     * bytes 4–5 before each call.
     */
    private boolean isSupportedModel(Beacon beacon) {
        return (beacon.hardwareModelName.equals("B0") && beacon.firmwareVersion.equals("3.0"))
                || (beacon.hardwareModelName.equals("B0") && beacon.firmwareVersion.equals("3.1"))
                || (beacon.hardwareModelName.equals("C0") && beacon.firmwareVersion.equals("3.0"))
                || (beacon.hardwareModelName.equals("C0") && beacon.firmwareVersion.equals("3.1"));
    }

    /**
     * Only two-byte inputs are looked up. The map key is the bytesToHex string, so table keys must
     * use the same hex case it produces, and a null table gives null.
     */
    private byte[] lookupKey(byte[] sn, HashMap<String, byte[]> keyTable) {
        if (sn.length != 2)
            return null;
        byte[] bytes = null;
        String str0 = BeaconUtils.bytesToHex(sn);
        if (str0 != null && keyTable != null)
            bytes = keyTable.get(str0);
        return bytes;
    }

    /**
     * p0 is the measured reference power and p1 the rssi; either being zero gives -1, which
     * toProximity reports as unknown. A ratio below 1 is raised to the 10th power; otherwise a
     * curve with exponent 7.7095, scale 0.89976 and offset 0.111 is used. Example: -50 over -59
     * gives about 0.847, and 0.847^10 is about 0.19. The result is rounded half-up to four
     * decimals.
     */
    private double estimateDistance(int p0, double p1) {
        if (p0 == 0) {
            return -1.0D;
        } else if (p1 == 0) {
            return -1;
        } else {
            double a0 = 1.0 * p1 / p0;
            double p9;
            if (a0 < 1.0) {
                p9 = Math.pow(a0, 10);
            } else {
                double p10 = Math.pow(a0, 7.7095);
                double p11 = 0.89976;
                double p12 = 0.111;
                p9 = p10 * p11 + p12;
            }
            BigDecimal p91 = new BigDecimal(Double.toString(p9));
            BigDecimal p92 = p91.setScale(4, BigDecimal.ROUND_HALF_UP);
            return p92.doubleValue();
        }
    }

    /**
     * Three bytes get a fixed six-character prefix before their hex, and six bytes are used on
     * their own. Assuming two hex digits per byte, both give 12 uppercase characters; any other
     * length returns null.
     */
    private String toAddressString(byte[] sn) {
        String name = null;
        if (sn.length == 3) {
            String hexString = BeaconUtils.bytesToHex(sn);
            name = "0117C5" + hexString;
        } else if (sn.length == 6) {
            String hexString = BeaconUtils.bytesToHex(sn);
            name = hexString;
        }
        if (name != null) {
            name = name.toUpperCase();
        }
        return name;
    }

    /**
     * The sensor flag is the only input: set gives LIGHT_SENSOR, clear gives NONE.
     */
    private BaseSettings.EnergySavingMode toEnergySavingMode(boolean isSensorEnabled) {
        if (isSensorEnabled) {
            return BaseSettings.EnergySavingMode.LIGHT_SENSOR;
        }
        return BaseSettings.EnergySavingMode.NONE;
    }

    /**
     * Bands: negative is unknown, [0, 0.5) is immediate, [0.5, 4.0] is near, and above 4.0 is far,
     * so exactly 4.0 counts as near.
     */
    private Beacon.Proximity toProximity(double acc) {
        if (acc < 0) {
            return Beacon.Proximity.PROXIMITY_UNKNOWN;
        } else if (acc < 0.5) {
            return Beacon.Proximity.PROXIMITY_IMMEDIATE;
        } else if (acc <= 4.0) {
            return Beacon.Proximity.PROXIMITY_NEAR;
        } else {
            return Beacon.Proximity.PROXIMITY_FAR;
        }
    }

    /**
     * The byte is read unsigned, so 0x80 becomes code 128 rather than -128 before it reaches
     * fromCode.
     */
    private Beacon.MovingState toMovingState(byte value) {
        int code = 0xFF & value;
        return Beacon.MovingState.fromCode(code);
    }

    /**
     * Example: 0x35 and 0xC0 give transmit nibble 3 and interval nibble 5, with bits 7 and 6 set
     * and bit 5 clear. Masking before the shift keeps the upper nibble within 0–15 despite sign
     * extension of the byte.
     */
    private PackedFlags decodeFlags(byte raw0, byte raw1) {
        PackedFlags flags = new PackedFlags();
        flags.upperNibble = (0xF0 & raw0) >> 4;
        flags.lowerNibble = 0x0F & raw0;
        flags.flagBit7 = (0x80 & raw1) != 0;
        flags.flagBit6 = (0x40 & raw1) != 0;
        flags.flagBit5 = (0x20 & raw1) != 0;
        return flags;
    }


    /**
     * Holds the last structure of each recognized kind, each including its length byte, so payload
     * offsets count from that byte; a field stays null if its kind was absent.
     */
    class AdvertFrames {
        byte[] appleFrame;
        byte[] frameTypeA;
        byte[] frameTypeB;
    }

    /**
     * Result of decodeFlags: the two nibbles of the first settings byte and the top three bits of
     * the second; callers map bit 6 to password, bit 7 to secret and bit 5 to sensor.
     */
    class PackedFlags {
        int upperNibble;
        int lowerNibble;
        boolean flagBit7;
        boolean flagBit6;
        boolean flagBit5;
    }

}

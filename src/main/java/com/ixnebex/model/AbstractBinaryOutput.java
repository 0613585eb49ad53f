/*
 * Reads and writes records in a tagged binary format through one shared ByteBuffer and two file
 * channels, leaving file opening and header layout to subclasses. Each value is written as a
 * one-byte type marker followed by its payload, and lists carry a marker and an element count.
 * Lists written through writeBinaryDataList also get an 8-byte size prefix computed in advance by
 * getListSize. Writing fills _buffer and hands it to the output channel when it is full or when a
 * list or array ends; reading refills _buffer from the input channel on demand through
 * checkNeedsToRead. Random access through getOutputAtStep assumes each record after the header
 * takes exactly _recordSize bytes, starting at _recordStart.
 */
package com.ixnebex.model;

import com.ixnebex.io.RmaFile;

import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractBinaryOutput {

    /**
     * Single-byte tags written before each value; readList and readArray switch on them, so a
     * writer and its reader must use the same tag for a type. ARRAY_MARKER is followed by a second
     * tag that gives the element type.
     */
    protected static final byte LIST_MARKER = 'L';

    protected static final byte BYTE_MARKER = 'b';

    protected static final byte INT_MARKER = 'i';

    protected static final byte LONG_MARKER = 'l';

    protected static final byte SHORT_MARKER = 's';

    protected static final byte FLOAT_MARKER = 'f';

    protected static final byte ARRAY_MARKER = '[';

    protected static final byte STRING_MARKER = 'S';

    protected static final byte DOUBLE_MARKER = 'd';

    protected static final int BUF_SIZE = 32768;

    /**
     * Supplies the output channel in open and is asked to clean up after writing in close.
     */
    protected RmaFile _file;

    protected FileChannel _outFileChannel;

    /**
     * Never opened in this class; it must be set before any read, because checkNeedsToRead and
     * seekToRecord use it.
     */
    protected FileChannel _inFileChannel;

    /**
     * Shared by reads and writes. When writing it fills from position 0 and is emptied by
     * writeBuffer; when reading it is kept flipped, with position at the next unread byte and
     * limit at the end of the fetched data.
     */
    protected ByteBuffer _buffer;

    /**
     * Index of the record the input is positioned at, or -1 before any read, so a first call to
     * getOutputAtStep seeks.
     */
    protected int _currentRecord = -1;

    /**
     * File offset of record 0. readHeader advances it past the header, so seekToRecord can add
     * recordNum * _recordSize to it.
     */
    protected long _recordStart;

    /**
     * Fixed byte length of every record, used only for seeking; while it is 0, every seek lands on
     * _recordStart.
     */
    protected long _recordSize = 0L;

    protected List _headers;

    protected boolean _debug = false;

    protected AbstractBinaryOutput() {
        super();
    }

    /**
     * Returns false when no file is set or the file yields no output channel.
     */
    public boolean open() {
        if (_file == null) {
            return false;
        }
        _outFileChannel = _file.getOutputChannel();
        return _outFileChannel != null;
    }

    /**
     * Code to open the file specified by the flags to open or create the file.
     */
    protected abstract void openFile();

    /**
     * read the file header. The header should contain the file signature, revision, record
     * size and the headers.
     *
     * @return the headers in the file
     */
    public abstract List loadHeader();

    /**
     * write the file header. This should contain the file signature, revision, record
     * size and the headers.
     *
     * @return true if the headers could be written
     */
    public abstract boolean writeHeader();

    /**
     * Read the next record from the binary file.
     *
     * @return The objects in the record, in the order in which they were written. Generally this will
     *         be numbers, numeric arrays or strings.
     */
    protected abstract List loadRecord();

    /**
     * Writes the 8-byte size prefix of a list, counting the prefix itself. Example: a list holding
     * one Integer gives 8 + 5 (list marker and count) + 5 (int marker and value) = 18.
     */
    protected void addRecordSize(List blist) {
        long size = getListSize(blist);
        if (!checkNeedsToWrite(8)) {
            return;
        }
        if (_debug) {
            System.out.println("addRecordSize:size=" + size);
        }
        _buffer.putLong(size);
    }

    /**
     * Reads the 8-byte size, then the header list. Adding the size to _recordStart means that, if
     * _recordStart held the header's offset, record 0 begins right after the header. Missing data
     * or a wrong marker yields an empty list rather than an exception.
     */
    protected List readHeader() {
        List list = new ArrayList();
        if (!checkNeedsToRead(8)) {
            return list;
        }
        long recordSize = _buffer.getLong();
        if (_debug) {
            System.out.println("readHeader:recordSize=" + recordSize + "(+8)");
        }
        // The stored size already counts the size field itself.
        _recordStart += recordSize;
        if (!checkNeedsToRead(1)) {
            return list;
        }
        byte b = _buffer.get();
        if (b != LIST_MARKER) {
            System.out.println("readHeader:failed to find List marker");
            return list;
        }
        List obj = readList();
        if (obj != null) {
            list.addAll(obj);
        } else {
            System.out.println("readHeader:failed to read headers.");
        }
        return list;
    }

    /**
     * Reads one record as written by writeBinaryDataList: the 8-byte size (only logged, not used
     * to bound the read), the list marker, then the list body through readList. Missing data or a
     * wrong marker returns an empty list.
     */
    protected List readRecord() {
        if (!checkNeedsToRead(8)) {
            return new ArrayList(0);
        }
        long recordSize = _buffer.getLong();
        if (_debug) {
            System.out.println("readRecord:recordSize=" + recordSize);
        }
        try {
            if (!checkNeedsToRead(1)) {
                return new ArrayList(0);
            }
            byte b = _buffer.get();
            if (b != LIST_MARKER) {
                System.out.println("readRecord:failed to find List marker");
                return new ArrayList(0);
            }
        } catch (BufferUnderflowException be) {
            System.out.println("readRecord: Exceeded Buffer End");
            return new ArrayList(0);
        }

        List obj = readList();
        return obj;
    }

    /**
     * Reads the 4-byte count (the list marker was consumed by the caller), then one tagged value
     * per element, recursing for nested lists. Elements whose reader returns null, such as a null
     * String, an unknown tag or data that ran out, are skipped, so the result can be shorter than
     * the count.
     */
    protected List readList() {
        List l = new ArrayList();
        // Like the typed readers, this refills the buffer first when the count is not buffered.
        if (!checkNeedsToRead(4)) {
            return l;
        }
        int listSize = _buffer.getInt();
        if (_debug) {
            System.out.println("readList:should read " + listSize + " objects");
        }
        for (int i = 0; i < listSize; i++) {
            if (!checkNeedsToRead(1)) {
                break;
            }
            byte b = _buffer.get();
            Object obj = null;
            switch (b) {
                case INT_MARKER:
                    obj = readInt();
                    break;
                case DOUBLE_MARKER:
                    obj = readDouble();
                    break;
                case FLOAT_MARKER:
                    obj = readFloat();
                    break;
                case SHORT_MARKER:
                    obj = readShort();
                    break;
                case BYTE_MARKER:
                    obj = readByte();
                    break;
                case STRING_MARKER:
                    obj = readString();
                    break;
                case ARRAY_MARKER:
                    obj = readArray();
                    break;
                case LIST_MARKER:
                    obj = readList();
                    break;
                case LONG_MARKER:
                    obj = readLong();
                    break;
                default:
                    obj = null;
            }
            if (obj != null) {
                l.add(obj);
            }
        }
        if (_debug) {
            System.out.println("readList:read " + l.size() + " objects");
        }
        return l;
    }

    /**
     * Reads sequentially when the input is already at the requested record and seeks otherwise;
     * afterwards _currentRecord names the following record. Example: after reading step 2,
     * _currentRecord is 3, so a call for step 3 reads on without seeking, while a call for step 1
     * seeks to _recordStart + _recordSize. Negative steps and failed seeks give an empty list.
     */
    public List getOutputAtStep(int step) {
        if (step > -1) {
            if (step == _currentRecord) {
                List l = loadRecord();
                _currentRecord++;
                return l;
            } else {
                if (seekToRecord(step)) {
                    List l = loadRecord();
                    _currentRecord = step + 1;
                    return l;
                }
            }
        }
        return new ArrayList(0);
    }

    /**
     * The offset product is computed as a long because _recordSize is long, so large record
     * numbers do not overflow int. Example: _recordStart 1000, _recordSize 200 and recordNum 4
     * give position 1800. Nothing moves when recordNum already equals _currentRecord.
     */
    protected boolean seekToRecord(int recordNum) {
        if (recordNum != _currentRecord) {
            long newPosition = recordNum * _recordSize;
            System.out.println("seekToRecord: recordNum, _currentRecord " + recordNum + "  " + _currentRecord);
            try {
                _inFileChannel.position(_recordStart + newPosition);
                if (_debug) {
                    System.out.println("seekToRecord: position now " + _inFileChannel.position());
                }
                // Marks every buffered byte as consumed, so the next checkNeedsToRead discards
                // them and refills from the new channel position instead of returning stale data.
                _buffer.position(_buffer.limit());
            } catch (IOException e) {
                System.out.println("seekToRecord(" + recordNum + "):IOException " + e);
                return false;
            }
        }
        return true;
    }

    /**
     * Forces and closes output, closes input, then runs _file.cleanupFromWrite only if an output
     * channel was open. _outFileChannel is cleared only at the end because the third step uses it
     * as the sign that writing took place. IOExceptions are printed, not thrown.
     */
    public void close() {
        if (_outFileChannel != null) {
            try {
                _outFileChannel.force(true);
                _outFileChannel.close();
            } catch (IOException ioe) {
                System.out.println("close:IOException closing output channel:" + ioe);
            }
        }
        if (_inFileChannel != null) {
            try {
                _inFileChannel.close();
                _inFileChannel = null;
            } catch (IOException e) {
                System.out.println("close:IOException closing input channel " + e);
            }
        }
        if (_outFileChannel != null) {
            try {
                _file.cleanupFromWrite();
            } catch (IOException e) {
                System.out.println("close:IOException: " + e);
            }
            _outFileChannel = null;
        }
    }

    public long getRecordSize() {
        return _recordSize;
    }

    /**
     * Must hold the fixed record length before getOutputAtStep is used for anything but sequential
     * reads.
     */
    public void setRecordSize(long recordSize) {
        _recordSize = recordSize;
    }

    /**
     * Writes the size prefix and then the list itself, the layout that readRecord and readHeader
     * expect.
     */
    protected boolean writeBinaryDataList(List blist) {
        addRecordSize(blist);
        return writeList(blist);
    }

    /**
     * Writes the marker and count, then each element, testing for arrays, nested lists, numbers
     * and strings in that order, the same order getListSize uses. Elements must be non-null
     * because getClass is called on each; any other type throws UnsupportedOperationException. The
     * buffer is written out when each list ends, nested lists included.
     */
    protected boolean writeList(List blist) {
        addListMarker(blist);
        int size = blist.size();
        for (int i = 0; i < size; i++) {
            Object obj = blist.get(i);
            if (obj.getClass().isArray()) {
                writeArray(obj);
            } else if (obj instanceof List) {
                writeList((List) obj);
            } else if (obj instanceof Number) {
                writeNumber((Number) obj);
            } else if (obj instanceof String) {
                writeString((String) obj);
            } else {
                throw new javax.help.UnsupportedOperationException("writeBinaryDataList: don't know how to write a " + obj.getClass());
            }
        }
        if (_buffer.position() > 0) {
            return writeBuffer(_buffer);
        }
        return true;
    }

    /**
     * Must mirror writeList byte for byte. The 13 covers the list marker and count (5) plus the
     * 8-byte size prefix. Nested lists count only 5 here, since writeList gives them no size
     * prefix.
     */
    protected long getListSize(List blist) {
        long recSize = 0;
        int lsize = blist.size();
        for (int i = 0; i < lsize; i++) {
            Object obj = blist.get(i);
            if (obj.getClass().isArray()) {
                recSize += getArraySize(obj);
            } else if (obj instanceof List) {
                recSize += getListSize((List) obj) - 8;
            } else if (obj instanceof Number) {
                recSize += getNumberSize((Number) obj);
            } else if (obj instanceof String) {
                recSize += getStringSize((String) obj);
            } else {
                throw new javax.help.UnsupportedOperationException("writeBinaryDataList: don't know how to write a " + obj.getClass());
            }
        }
        // Example: a list holding an Integer and a double[2] gives 5 + (6 + 16) + 13 = 40.
        return recSize + 13;    // 5 for list info and 8 for record size info
    }

    /**
     * Marker byte plus payload. Any other Number counts only the marker byte.
     */
    public int getNumberSize(Number num) {

        // Example: Integer gives 5, Double 9, Byte 2.
        int size = 1;
        if (num instanceof Integer) {
            size += 4;
        } else if (num instanceof Double) {
            size += 8;
        } else if (num instanceof Float) {
            size += 4;
        } else if (num instanceof Short) {
            size += 2;
        } else if (num instanceof Byte) {
            size += 1;
        } else if (num instanceof Long) {
            size += 8;
        }

        return size;
    }

    /**
     * Counts 6 bytes of array header (two markers and a 4-byte length) plus the elements. A String
     * element counts 5 bytes plus its encoded byte length. Example: double[10] gives 6 + 80 = 86.
     */
    public long getArraySize(Object obj) {
        int size = 6;
        if (obj instanceof double[]) {
            double[] array = (double[]) obj;
            size += array.length * 8;
        } else if (obj instanceof int[]) {
            int[] array = (int[]) obj;
            size += array.length * 4;
        } else if (obj instanceof float[]) {
            float[] array = (float[]) obj;
            size += array.length * 4;
        } else if (obj instanceof short[]) {
            short[] array = (short[]) obj;
            size += array.length * 2;
        } else if (obj instanceof byte[]) {
            byte[] array = (byte[]) obj;
            size += array.length;
        } else if (obj instanceof long[]) {
            long[] array = (long[]) obj;
            size += array.length * 8;
        } else if (obj instanceof String[]) {
            String[] array = (String[]) obj;
            size += array.length * 5;
            for (int i = 0; i < array.length; i++) {
                String s = array[i];
                // A null element counts only its 5 bytes, matching the -1 length that
                // addStringToBuffer writes for null.
                if(s != null) {
                    size += s.getBytes().length;
                }
            }
        }
        return size;
    }

    /**
     * Marker plus 4-byte length plus encoded byte count. Example: "abc" gives 8.
     */
    protected int getStringSize(String s) {
        int size = 5;
        if(s != null) {
            // getBytes uses the platform default charset, as addStringToBuffer does, so the
            // counted and written lengths agree.
            size += s.getBytes().length;
        }
        return size;
    }

    /**
     * Each writer emits the marker and payload sizes that getNumberSize counts for the same type.
     */
    protected boolean writeNumber(Number num) {
        if (num instanceof Integer) {
            return writeInteger((Integer) num);
        } else if (num instanceof Double) {
            return writeDouble((Double) num);
        } else if (num instanceof Float) {
            return writeFloat((Float) num);
        } else if (num instanceof Short) {
            return writeShort((Short) num);
        } else if (num instanceof Byte) {
            return writeByte((Byte) num);
        } else if (num instanceof Number) {
            return writeLong((Long) num);
        } else {
            throw new javax.help.UnsupportedOperationException("WriteNumber: don't know how to write a " + num.getClass());
        }
    }

    /**
     * Reserves 5 bytes (marker plus int) before writing; the other scalar writers below follow the
     * same pattern with their own sizes, returning false only if the flush fails.
     */
    protected boolean writeInteger(Integer integer) {
        int i = integer;
        if (!checkNeedsToWrite(5)) {
            return false;
        }
        _buffer.put(INT_MARKER);
        _buffer.putInt(i);
        return true;
    }

    protected boolean writeDouble(Double dbl) {
        double d = dbl;
        if (!checkNeedsToWrite(9)) {
            return false;
        }
        _buffer.put(DOUBLE_MARKER);
        _buffer.putDouble(d);
        return true;
    }

    protected boolean writeLong(Long lng) {
        long l = lng;
        if (!checkNeedsToWrite(9)) {
            return false;
        }
        _buffer.put(LONG_MARKER);
        _buffer.putLong(l);
        return true;
    }

    protected boolean writeFloat(Float flt) {
        float f = flt;
        if (!checkNeedsToWrite(5)) {
            return false;
        }
        _buffer.put(FLOAT_MARKER);
        _buffer.putFloat(f);

        return true;
    }

    protected boolean writeShort(Short sht) {
        short s = sht;
        if (!checkNeedsToWrite(3)) {
            return false;
        }
        _buffer.put(SHORT_MARKER);
        _buffer.putShort(s);
        return true;
    }

    protected boolean writeByte(Byte bite) {
        byte b = bite;
        if (!checkNeedsToWrite(2)) {
            return false;
        }
        _buffer.put(BYTE_MARKER);
        _buffer.put(b);
        return true;
    }

    protected boolean writeString(String str) {
        return addStringToBuffer(str);
    }

    /**
     * Writes the 5-byte list header: marker and element count.
     */
    protected void addListMarker(List list) {
        checkNeedsToWrite(5);
        _buffer.put(LIST_MARKER);
        _buffer.putInt(list.size());
    }

    /**
     * Writes out the whole buffer when the next additionalRoom bytes would not fit, so a value is
     * never split across a flush. Example: with a capacity of 32768, position 32764 and 9 bytes
     * needed, 32773 exceeds the capacity and triggers a write. Returns true when no flush is
     * needed.
     */
    protected boolean checkNeedsToWrite(int additionalRoom) {
        if (_buffer.position() + additionalRoom > _buffer.capacity()) {
            return writeBuffer(_buffer);
        }
        return true;
    }

    /**
     * Requires _buffer in read mode. When fewer than readSize bytes remain, the unread tail moves
     * to the front, one channel read appends after it, and the buffer is flipped back. Example: 3
     * bytes left and 8 needed, so the 3 bytes go to index 0 and the channel fills from index 3.
     * Returns true once any byte arrives, and false at end of file or on IOException.
     */
    protected boolean checkNeedsToRead(long readSize) {
        if ((_buffer.position() + readSize) > _buffer.limit()) {
            byte[] remaining = new byte[_buffer.remaining()];
            _buffer.get(remaining);
            _buffer.clear();
            _buffer.put(remaining);
            try {
                if (_debug) {
                    System.out.println("checkNeedsToRead:in file channel position=" + _inFileChannel.position());
                }
                int bytesRead = _inFileChannel.read(_buffer);
                if (bytesRead < 1) {
                    System.out.println("checkNeedsToRead:No bytes read.");
                    return false;
                } else {
                    if (_debug) {
                        System.out.println("checkNeedsToRead:read " + bytesRead);
                    }
                }
            } catch (IOException e) {
                System.out.println("checkNeedsToRead(" + readSize + "):IOException " + e);
                return false;
            }
            _buffer.flip();
            return true;
        } else {
            return true;
        }
    }

    /**
     * Routes primitive and String arrays to their typed writers, with byte[] checked last and sent
     * to writeByteArray. Any other array type writes nothing and returns false.
     */
    protected boolean writeArray(Object array) {
        if (array instanceof double[]) {
            return writeArray((double[]) array);
        }
        if (array instanceof int[]) {
            return writeArray((int[]) array);
        }
        if (array instanceof float[]) {
            return writeArray((float[]) array);
        }
        if (array instanceof short[]) {
            return writeArray((short[]) array);
        }
        if (array instanceof long[]) {
            return writeArray((long[]) array);
        }
        if (array instanceof String[]) {
            return writeArray((String[]) array);
        }
        if (array instanceof byte[]) {
            return writeByteArray((byte[]) array);
        }
        return false;
    }

    /**
     * Each typed array writer reserves 6 bytes for '[', the element tag and a 4-byte length, then
     * writes elements one at a time with a room check each, and writes the buffer out at the end.
     */
    private boolean writeByteArray(byte[] array) {
        if (!checkNeedsToWrite(6)) {
            return false;
        }
        _buffer.put(ARRAY_MARKER);
        _buffer.put(BYTE_MARKER);
        _buffer.putInt(array.length);
        for (int idx = 0; idx < array.length; idx++) {
            if (!checkNeedsToWrite(1)) {
                return false;
            }
            _buffer.put(array[idx]);
        }
        return writeBuffer(_buffer);
    }

    protected boolean writeArray(double[] array) {
        if (!checkNeedsToWrite(6)) {
            return false;
        }
        _buffer.put(ARRAY_MARKER);
        _buffer.put(DOUBLE_MARKER);
        _buffer.putInt(array.length);
        for (int idx = 0; idx < array.length; idx++) {
            if (!checkNeedsToWrite(8)) {
                return false;
            }
            _buffer.putDouble(array[idx]);
        }

        boolean rv = writeBuffer(_buffer);

        return rv;
    }

    protected boolean writeArray(int[] array) {
        if (!checkNeedsToWrite(6)) {
            return false;
        }
        _buffer.put(ARRAY_MARKER);
        _buffer.put(INT_MARKER);
        _buffer.putInt(array.length);
        for (int idx = 0; idx < array.length; idx++) {
            if (!checkNeedsToWrite(4)) {
                return false;
            }
            _buffer.putInt(array[idx]);
        }

        boolean rv = writeBuffer(_buffer);

        return rv;
    }

    protected boolean writeArray(float[] array) {
        if (!checkNeedsToWrite(6)) {
            return false;
        }
        _buffer.put(ARRAY_MARKER);
        _buffer.put(FLOAT_MARKER);
        _buffer.putInt(array.length);
        for (int idx = 0; idx < array.length; idx++) {
            if (!checkNeedsToWrite(4)) {
                return false;
            }
            _buffer.putFloat(array[idx]);
        }

        boolean rv = writeBuffer(_buffer);

        return rv;
    }

    protected boolean writeArray(short[] array) {
        if (!checkNeedsToWrite(6)) {
            return false;
        }
        _buffer.put(ARRAY_MARKER);
        _buffer.put(SHORT_MARKER);
        _buffer.putInt(array.length);
        int idx = 0;
        while (idx < array.length) {
            if (checkNeedsToWrite(4)) {
                _buffer.putShort(array[idx]);
                idx++;
            } else {
                return false;
            }
        }
        boolean rv = writeBuffer(_buffer);

        return rv;
    }

    protected boolean writeArray(long[] array) {
        if (!checkNeedsToWrite(6)) {
            return false;
        }
        _buffer.put(ARRAY_MARKER);
        _buffer.put(LONG_MARKER);
        _buffer.putInt(array.length);
        int idx = 0;
        while (idx < array.length) {
            if (checkNeedsToWrite(8)) {
                _buffer.putLong(array[idx]);
                idx++;
            } else {
                return false;
            }
        }
        boolean rv = writeBuffer(_buffer);

        return rv;
    }

    /**
     * Each element goes through addStringToBuffer and so carries its own marker and length, which
     * readStringArray expects. getStringLength only pre-reserves room using the character count;
     * addStringToBuffer checks again for the encoded bytes.
     */
    protected boolean writeArray(String[] array) {
        if (!checkNeedsToWrite(6)) {
            return false;
        }
        _buffer.put(ARRAY_MARKER);
        _buffer.put(STRING_MARKER);
        _buffer.putInt(array.length);
        for (int idx = 0; idx < array.length; idx++) {
            String str = array[idx];
            int length = getStringLength(str);
            if (checkNeedsToWrite(length)) {
                addStringToBuffer(str);
            } else {
                return false;
            }
        }
        boolean rv = writeBuffer(_buffer);

        return rv;
    }

    /**
     * A null string is written as the marker followed by a 4-byte -1.
     */
    protected boolean addStringToBuffer(String str) {
        if (!checkNeedsToWrite(5)) {
            return false;
        }
        _buffer.put(STRING_MARKER);
        if (str == null) {
            _buffer.putInt(-1);
            return true;
        }
        // The stored length is the byte count in the platform default charset.
        byte[] bytes = str.getBytes();
        // The length goes in before the room check for the bytes. If that check flushes, the
        // length is in the flushed data and the bytes open the emptied buffer, so their order on
        // disk is kept.
        _buffer.putInt(bytes.length);
        if (checkNeedsToWrite(bytes.length)) {
            _buffer.put(bytes);
            return true;
        } else {
            return false;
        }
    }

    protected int getStringLength(String str) {
        if (str == null) {
            return 5;
        }
        return str.length() + 5;
    }

    /**
     * Hands the bytes written so far to the output channel in a single write, then clears the
     * buffer for more writes. An empty buffer returns true; otherwise the result is true only if
     * that one write took every byte.
     */
    protected boolean writeBuffer(ByteBuffer buffer) {
        int length = buffer.position();
        if (length == 0) {
            return true;
        }
        int written;
        try {
            buffer.flip();
            written = _outFileChannel.write(buffer);
        } catch (IOException e) {
            System.out.println("writeBuffer:IOException " + e);
            return false;
        }
        buffer.clear();

        return written == length;
    }

    /**
     * Each scalar reader refills as needed and returns null when its bytes cannot be fetched, so
     * readList drops the value.
     */
    protected Byte readByte() {
        if (!checkNeedsToRead(1)) {
            return null;
        }
        byte b = _buffer.get();
        return new Byte(b);
    }

    protected Integer readInt() {
        if (!checkNeedsToRead(4)) {
            return null;
        }
        int i = _buffer.getInt();
        return new Integer(i);
    }

    protected Long readLong() {
        if (!checkNeedsToRead(8)) {
            return null;
        }
        long l = _buffer.getLong();
        return new Long(l);
    }

    protected Short readShort() {
        if (!checkNeedsToRead(2)) {
            return null;
        }
        short s = _buffer.getShort();
        return new Short(s);
    }

    protected Float readFloat() {
        if (!checkNeedsToRead(4)) {
            return null;
        }
        float f = _buffer.getFloat();
        return new Float(f);
    }

    protected Double readDouble() {
        if (!checkNeedsToRead(8)) {
            return null;
        }
        double d = _buffer.getDouble();
        return new Double(d);
    }

    /**
     * Reads the 4-byte length, then that many bytes, decoded with the platform default charset
     * used to encode them. A length of -1 marks a written null and returns null.
     */
    protected String readString() {
        if (!checkNeedsToRead(4)) {
            return null;
        }
        int length = _buffer.getInt();
        if (length == -1) {
            return null;
        }
        if (!checkNeedsToRead(length)) {
            return null;
        }
        byte[] bytes = new byte[length];
        _buffer.get(bytes);
        return new String(bytes);
    }

    /**
     * Called after readList has consumed ARRAY_MARKER. It fetches the element tag and the 4-byte
     * length together (5 bytes) before dispatching on the tag; an unknown tag returns null.
     */
    protected Object readArray() {
        if (!checkNeedsToRead(5)) {
            return null;
        }
        byte b = _buffer.get();
        int length = _buffer.getInt();

        switch (b) {
            case DOUBLE_MARKER:
                return readDoubleArray(length);
            case INT_MARKER:
                return readIntArray(length);
            case FLOAT_MARKER:
                return readFloatArray(length);
            case SHORT_MARKER:
                return readShortArray(length);
            case BYTE_MARKER:
                return readByteArray(length);
            case STRING_MARKER:
                return readStringArray(length);
            case LONG_MARKER:
                return readLongArray(length);
            default:
                System.out.println("readArray:unknown array type " + b);
                return null;
        }
    }

    /**
     * Array readers allocate the full length up front and fill it until done or until data runs
     * out; any unfilled elements keep their default values.
     */
    protected double[] readDoubleArray(int length) {
        double[] array = new double[length];
        int idx = 0;
        while (idx < length && checkNeedsToRead(8)) {
            array[idx++] = _buffer.getDouble();
        }
        return array;
    }

    protected long[] readLongArray(int length) {
        long[] array = new long[length];
        int idx = 0;
        while (idx < length && checkNeedsToRead(8)) {
            array[idx++] = _buffer.getLong();
        }
        return array;
    }

    protected byte[] readByteArray(int length) {
        byte[] array = new byte[length];
        int idx = 0;
        while (idx < length && checkNeedsToRead(1)) {
            array[idx++] = _buffer.get();
        }
        return array;
    }

    protected int[] readIntArray(int length) {
        int[] array = new int[length];
        int idx = 0;
        while (idx < length && checkNeedsToRead(4)) {
            array[idx++] = _buffer.getInt();
        }
        return array;
    }

    protected short[] readShortArray(int length) {
        short[] array = new short[length];
        int idx = 0;
        while (idx < length && checkNeedsToRead(2)) {
            array[idx++] = _buffer.getShort();
        }
        return array;
    }

    protected float[] readFloatArray(int length) {
        float[] array = new float[length];
        int idx = 0;
        while (idx < length && checkNeedsToRead(4)) {
            array[idx++] = _buffer.getFloat();
        }
        return array;
    }

    /**
     * Each element was written with its own STRING_MARKER, which the get call skips before
     * readString reads the length and bytes. A null element stays null in the array.
     */
    protected String[] readStringArray(int length) {
        String[] array = new String[length];
        int idx = 0;
        while (idx < length && checkNeedsToRead(5)) {
            _buffer.get();
            array[idx++] = readString();
        }
        return array;
    }
}

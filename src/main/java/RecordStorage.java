/*
 * Keeps four comma-separated strings in a MIDP record store, each written with
 * DataOutputStream.writeUTF as one record. The constructor opens or creates the store and, if it
 * has no records, seeds four defaults, which on a new store take record IDs 1 to 4. readAll reads
 * IDs 1 onward in that order, and updateRecord overwrites one record by ID. Every method catches
 * and drops its exceptions, so a failure is silent: readAll leaves null entries and a failed write
 * changes nothing.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class RecordStorage {

    private RecordStore store = null;
    RecordEnumeration enumerator = null;

    public RecordStorage() {
        this.store = null;
        this.enumerator = null;
        try {
            this.store = RecordStore.openRecordStore("CastleOfHell2", true);
            this.enumerator = this.store.enumerateRecords(null, null, false);
            // a fresh store gets the four default records
            if (!this.enumerator.hasNextElement()) {
                this.addRecord("0");
                this.addRecord("0");
                this.addRecord("0,1,500,0,true,false,false,false,-1,-1,-1,");
                this.addRecord("true,false,false,false,false,false,false,false,");
            }
        }
        catch (Exception ex) {
        }
    }

    public final String[] readAll() {
        final String[] array = new String[4];
        int n = 0;
        try {
            final RecordEnumeration re = this.store.enumerateRecords(null, null, false);
            while (re.hasNextElement()) {
                re.nextRecord();
                // Reads by ID n + 1 rather than the enumerated record, so it relies on IDs running
                // 1, 2, 3 without gaps; a fifth record overflows the array, and the catch returns
                // the four already read.
                array[n] = new DataInputStream(new ByteArrayInputStream(this.store.getRecord(n + 1))).readUTF();
                ++n;
            }
        }
        catch (Exception ex) {}
        return array;
    }

    public final void updateRecord(final String s, final int recordId) {
        try {
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            dataOutputStream.writeUTF(s);
            final byte[] byteArray = byteArrayOutputStream.toByteArray();
            // setRecord replaces the bytes of an existing ID; an unknown ID throws and the write
            // is dropped.
            this.store.setRecord(recordId, byteArray, 0, byteArray.length);
            byteArrayOutputStream.close();
            dataOutputStream.flush();
        }
        catch (Exception ex) {}
    }

    public final void addRecord(final String s) {
        try {
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            dataOutputStream.writeUTF(s);
            final byte[] byteArray = byteArrayOutputStream.toByteArray();
            this.store.addRecord(byteArray, 0, byteArray.length);
            byteArrayOutputStream.close();
            dataOutputStream.flush();
        }
        catch (Exception ex) {}
    }

    public final void close() {
        try {
            this.store.closeRecordStore();
        }
        catch (Exception ex) {}
    }
}

/*
 * Holds one row of the INSOLE table as a plain Java object, with a getter and setter for each
 * column, and InsoleDao converts between it and the database. Every field is a boxed type so that
 * a SQL NULL column comes back as null rather than a default such as 0 or false.
 */
package fr.solnedex.android.core.greendao;

/**
 * Entity mapped to table INSOLE.
 */
public class Insole {

    /**
     * Row key stored in the _id column; it stays null until the row is inserted, after which
     * InsoleDao.updateKeyAfterInsert writes the SQLite row id here.
     */
    private Long id;
    private String name;
    private String address;
    private Integer side;
    private Integer size;
    private Integer sensorNb;
    private String version;
    private String versionCode;
    private String serialNumber;
    /**
     * Stored as INTEGER 1 or 0, and any non-zero value read back becomes true; saved below is
     * handled the same way.
     */
    private Boolean warrantyExpired;
    private Long backendId;
    private Boolean saved;

    /**
     * Leaves every field null until setters fill it.
     */
    public Insole() {
    }

    /**
     * The argument order matches columns 0 to 11 as InsoleDao.readEntity reads them from the
     * cursor, so adding a field means changing both together.
     */
    public Insole(Long id, String name, String address, Integer side, Integer size, Integer sensorNb, String version, String versionCode, String serialNumber, Boolean warrantyExpired, Long backendId, Boolean saved) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.side = side;
        this.size = size;
        this.sensorNb = sensorNb;
        this.version = version;
        this.versionCode = versionCode;
        this.serialNumber = serialNumber;
        this.warrantyExpired = warrantyExpired;
        this.backendId = backendId;
        this.saved = saved;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Integer getSide() {
        return side;
    }

    public void setSide(Integer side) {
        this.side = side;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public Integer getSensorNb() {
        return sensorNb;
    }

    public void setSensorNb(Integer sensorNb) {
        this.sensorNb = sensorNb;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public Boolean getWarrantyExpired() {
        return warrantyExpired;
    }

    public void setWarrantyExpired(Boolean warrantyExpired) {
        this.warrantyExpired = warrantyExpired;
    }

    public Long getBackendId() {
        return backendId;
    }

    public void setBackendId(Long backendId) {
        this.backendId = backendId;
    }

    public Boolean getSaved() {
        return saved;
    }

    public void setSaved(Boolean saved) {
        this.saved = saved;
    }

}

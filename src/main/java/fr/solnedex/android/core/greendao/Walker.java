/*
 * Holds one walker record: descriptive fields, a backend id and a saved flag, all boxed so each
 * can be null. It has no DAO links of its own, and Session reaches it by loading through walkerId.
 * Nested enums list two-letter codes.
 */
package fr.solnedex.android.core.greendao;

public class Walker {
	private Long id;
	private String name;
	private String firstname;
	private Integer size;
	private Integer weight;
	private Integer shoeSize;
	/**
	 * Held as a Long, like Session.creationDate. No unit or range check is applied to this field
	 * or to size, weight and shoeSize.
	 */
	private Long birthday;
	private String gender;
    private Long backendId;
    private Boolean saved;

    public Walker() {
	}

	/**
	 * Assigns each argument to the field of the same name without validation.
	 */
	public Walker(Long id, String name, String firstname, Integer size, Integer weight, Integer shoeSize, Long birthday, String gender, Long backendId, Boolean saved) {
	this.id = id;
	this.name = name;
	this.firstname = firstname;
	this.size = size;
	this.weight = weight;
	this.shoeSize = shoeSize;
	this.birthday = birthday;
	this.gender = gender;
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

	public String getFirstname() {
	return firstname;
	}

	public void setFirstname(String firstname) {
	this.firstname = firstname;
	}

	public Integer getSize() {
		return size;
	}

	public void setSize(Integer size) {
		this.size = size;
	}

	public Integer getWeight() {
	return weight;
	}

	public void setWeight(Integer weight) {
	this.weight = weight;
	}

	public Integer getShoeSize() {
	return shoeSize;
	}

	public void setShoeSize(Integer shoeSize) {
	this.shoeSize = shoeSize;
	}

	public Long getBirthday() {
		return birthday;
	}

	public void setBirthday(Long birthday) {
		this.birthday = birthday;
	}

	public String getGender() {
	return gender;
	}

	public void setGender(String gender) {
	this.gender = gender;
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

	public enum AnkleDeformity {
		NE, UK, VR, VG;
	}

	public enum ArchDeformity {
		NE, UK, PL, CA;
	}

	public enum FootPronation {
		NE, UK, OP, UP;
	}

	public enum HalluxDeformity {
		NE, UK, RG, VG;
	}

	public enum KneeDeformity {
		NE, UK, VR, VG;
	}

	public enum LegLength {
		NE, UK, LL, RL;
	}

	public enum PelvisLateralisation {
		NE, UK, LU, RU;
	}

	/**
	 * Here UK is declared before NE, so UK has ordinal 0 and NE has ordinal 1. That is the reverse
	 * of the other seven enums, where NE is 0 and UK is 1.
	 */
	public enum WalkingAid {
		UK, NE, SL, SR, SU, CR;
	}
}

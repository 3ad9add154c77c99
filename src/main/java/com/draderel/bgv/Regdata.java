package com.draderel.bgv;

/**
 * Plain holder for the registration fields kept in RegTable. The fields are package-private, so
 * classes in com.draderel.bgv can read and set them directly; all start null.
 */
public class Regdata {
    String etFName;
    String etLName;
    String etLEmail;
    String etGender;
    String etAge;

    public Regdata() {
    }



    public String getEtFName() {
        return etFName;
    }

    public void setEtFName(String etFName) {
        this.etFName = etFName;
    }

    public String getEtLName() {
        return etLName;
    }

    public void setEtLName(String etLName) {
        this.etLName = etLName;
    }

    public String getEtLEmail() {
        return etLEmail;
    }

    public void setEtLEmail(String etLEmail) {
        this.etLEmail = etLEmail;
    }

    public String getEtGender() {
        return etGender;
    }

    public void setEtGender(String etGender) {
        this.etGender = etGender;
    }

    public String getEtAge() {
        return etAge;
    }

    public void setEtAge(String etAge) {
        this.etAge = etAge;
    }

}

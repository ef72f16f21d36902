/*
 * Describes one class entry by ID, code, name and normative units, each a String, and is
 * serializable so whole instances can be passed around.
 */
package com.alroro.sarbjit.uhbvnapp.mModel;

import java.io.Serializable;

public class ClassModel implements Serializable {
    private String ClassID;

    public String getClassID() {
        return ClassID;
    }

    public void setClassID(String classID) {
        ClassID = classID;
    }

    public String getClassCode() {
        return ClassCode;
    }

    public void setClassCode(String classCode) {
        ClassCode = classCode;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getNormativeUnits() {
        return NormativeUnits;
    }

    public void setNormativeUnits(String normativeUnits) {
        NormativeUnits = normativeUnits;
    }

    private  String ClassCode;
    private  String ClassName;

    /**
     * NormativeUnits is stored as text, so a caller that needs a number must parse it. Both an
     * unset value (null) and "abc" make Integer.parseInt throw NumberFormatException.
     */
    private String NormativeUnits;

}

/*
 * Wraps one value of type int, double, boolean, String or string map in a tagged holder, with
 * _type recording which typed constructor was used. Each typed constructor fills one value field;
 * every other getter then returns that field's default (0, 0.0, false, "" or a null map). There
 * are no setters, so a value keeps its contents after construction, except that the map getter
 * exposes the stored map.
 */
package fendebex.framework.protocol;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import fendebex.framework.enumtype.FendeBexParamType;

/**
 * 兼容c++的类型定义, 为了数据传到C++方便操作，重载各个型参数的构造函数，使用的时候直接使用，参数
 * 必须遵循如下的类型：
 * int：FendeBexParamType.kParamTypeInt
 * double: FendeBexParamType.kParamTypeDouble
 * boolean: FendeBexParamType.kParamTypeBool
 * String: FendeBexParamType.kParamTypeString
 * HashMap<String,String> ： 复制一份保存，通过getStrMapValue获取
 */
public final class FendeBexParam {
    /**
     * The no-argument constructor keeps kParamTypeNull, and the map constructor does not assign
     * _type either.
     */
    private FendeBexParamType _type = FendeBexParamType.kParamTypeNull;
    private int _intValue = 0;
    private double _doubleValue = 0;
    private boolean _boolValue = false;
    private String _strValue = "";
    private HashMap<String, String> _strMapValue = null;

    public FendeBexParam() {
    }

    public FendeBexParam(int nValue) {
        _type = FendeBexParamType.kParamTypeInt;
        _intValue = nValue;
    }

    public FendeBexParam(double dValue) {
        _type = FendeBexParamType.kParamTypeDouble;
        _doubleValue = dValue;
    }

    public FendeBexParam(boolean bValue) {
        _type = FendeBexParamType.kParamTypeBool;
        _boolValue = bValue;
    }

    public FendeBexParam(String strValue) {
        _type = FendeBexParamType.kParamTypeString;
        _strValue = strValue;
    }

    ;

    /**
     * strMapValue must be non-null, because its entry set is iterated right away.
     */
    public FendeBexParam(HashMap<String, String> strMapValue) {
        if (_strMapValue == null) {
            _strMapValue = new HashMap<String, String>();
        } else {
            _strMapValue.clear();
        }

        // Entries are copied one by one into a new map, so later changes to the caller's map do
        // not show here.
        Iterator iter = strMapValue.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();

            _strMapValue.put((String) entry.getKey(), (String) entry.getValue());
        }
    }

    public FendeBexParamType getCurrentType() {
        return _type;
    }

    public int getIntValue() {
        return _intValue;
    }

    public double getDoubleValue() {
        return _doubleValue;
    }

    public boolean getBoolValue() {
        return _boolValue;
    }

    public String getStringValue() {
        return _strValue;
    }

    public HashMap<String, String> getStrMapValue() {
        // Returns the stored map itself, so a caller's changes to it alter this parameter's
        // contents.
        return _strMapValue;
    }
}

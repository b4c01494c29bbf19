/*
 * Checks the tagged value holder in plain JUnit. Each constructor sets a type tag for int, double,
 * bool, string or none. The matching getter returns the value, while the others give 0, 0.0, "",
 * false or null. The map constructor keeps its own copy and leaves the tag at Null.
 */
package fendebex.framework.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import fendebex.framework.enumtype.FendeBexParamType;
import java.util.HashMap;
import org.junit.Test;

public class FendeBexParamTest {
    @Test
    public void theTypeTagNamesTheOneGetterThatHoldsTheValue() {
        FendeBexParam i = new FendeBexParam(7);
        assertEquals(FendeBexParamType.kParamTypeInt, i.getCurrentType());
        assertEquals(7, i.getIntValue());
        // The non-matching getters on an int parameter give their defaults rather than converting
        // the value.
        assertEquals(0.0, i.getDoubleValue(), 0.0);
        assertEquals("", i.getStringValue());
        assertNull(i.getStrMapValue());

        FendeBexParam d = new FendeBexParam(2.5);
        assertEquals(FendeBexParamType.kParamTypeDouble, d.getCurrentType());
        assertEquals(2.5, d.getDoubleValue(), 0.0);
        assertEquals(0, d.getIntValue());

        FendeBexParam b = new FendeBexParam(true);
        assertEquals(FendeBexParamType.kParamTypeBool, b.getCurrentType());
        assertTrue(b.getBoolValue());

        FendeBexParam s = new FendeBexParam("xmyx");
        assertEquals(FendeBexParamType.kParamTypeString, s.getCurrentType());
        assertEquals("xmyx", s.getStringValue());
        // A non-empty string still reads as false, so the boolean getter does not parse strings.
        assertFalse(s.getBoolValue());

        assertEquals(FendeBexParamType.kParamTypeNull, new FendeBexParam().getCurrentType());

        // a map is copied, and its parameter keeps the Null tag
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("roleID", "r1");
        FendeBexParam m = new FendeBexParam(map);
        // Changing the caller's map after construction must not reach m, because the constructor
        // copied it.
        map.put("roleID", "r2");
        assertEquals(FendeBexParamType.kParamTypeNull, m.getCurrentType());
        assertEquals("r1", m.getStrMapValue().get("roleID"));
    }
}

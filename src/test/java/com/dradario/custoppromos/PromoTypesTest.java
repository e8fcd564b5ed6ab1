package com.dradario.custoppromos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PromoTypesTest {

    @Test
    public void comparatorsFromConfigNamesDecideWhenAPromoFires() {
        PromoTypes.ImpressionComparator mod = PromoTypes.ImpressionComparator.fromName("mod");
        assertTrue(mod.test(6, 3));
        assertFalse(mod.test(0, 3));
        assertFalse(mod.test(4, 3));
        PromoTypes.ImpressionComparator moreThan = PromoTypes.ImpressionComparator.fromName("MoreThan");
        assertTrue(moreThan.test(5, 5));
        assertFalse(moreThan.test(4, 5));
        assertFalse(PromoTypes.ImpressionComparator.fromName("Equal").test(4, 5));
        assertNull(PromoTypes.ImpressionComparator.fromName("Sometimes"));
    }

    @Test
    public void serialRotationWrapsAndUnknownOperatorIsRandom() {
        assertEquals(0, PromoTypes.NumberOperator.Serial.apply(2, 3));
        assertEquals(PromoTypes.NumberOperator.Random, PromoTypes.NumberOperator.fromName("whatever"));
        assertEquals(PromoTypes.PromoType.GraphicsPromo, PromoTypes.PromoType.fromName("GRAPHICS_PROMO"));
    }
}

package com.minotix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.lang.reflect.Field;

/**
 * The eight given R classes are compiled into their callers as constants, so each name they hold that
 * exists in res/ must carry the same id in the R that aapt makes (pinned by res/values/public.xml).
 */
public class GivenRTest {

    private static final String[] GIVEN = {"com.app.foundwidget", "com.app.uploadavatarwidget", "com.app.yfscore",
            "com.app.yuanfenzhishu", "com.example.adwidget", "com.example.alipay", "com.example.usercenterphoto",
            "com.lanbetia.concernedwidget"};

    @Test
    public void givenIdsEqualTheGeneratedOnes() throws Exception {
        int compared = 0;
        for (String pkg : GIVEN) {
            // Each nested type of R, for example R$id or R$layout.
            for (Class<?> type : Class.forName(pkg + ".R").getClasses()) {
                Class<?> generated;
                try {
                    // A resource type that res/ does not generate has nothing to compare against,
                    // so it is skipped.
                    generated = Class.forName("com.minotix.main.R$" + type.getSimpleName());
                } catch (ClassNotFoundException e) {
                    continue;
                }
                for (Field field : type.getFields()) {
                    // Only int ids are compared; int[] styleable arrays are skipped.
                    if (field.getType() != int.class) {
                        continue;
                    }
                    try {
                        Field made = generated.getField(field.getName());
                        assertEquals(pkg + ".R." + type.getSimpleName() + "." + field.getName(),
                                field.getInt(null), made.getInt(null));
                        compared++;
                    } catch (NoSuchFieldException e) {
                        // not in res/: the name is unused by the code
                    }
                }
            }
        }
        // Makes sure at least one id was compared, so the test cannot pass on an empty match.
        assertTrue(compared > 0);
    }
}

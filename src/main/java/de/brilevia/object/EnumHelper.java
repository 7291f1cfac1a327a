package de.brilevia.object;

import java.io.Serializable;
import java.lang.reflect.Type;

/**
 * class EnumHelper static Methods
 */
public class EnumHelper {

    /**
     * Interface for all enums handling integer codes
     */
    public interface CodeEnum extends Serializable {
        int getCode();
    }

    /**
     * Calculates the bitwise int value from multiple enums
     *
     * @param items - enum items
     * @return int combination
     */
    public static int getBitwiseCode(CodeEnum... items) {
        // Combines the codes with bitwise OR. Null items and a null array are skipped, and no
        // items gives 0. Repeating an item changes nothing, e.g. codes 1, 4 and 4 give 5.
        int Result = 0;
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                CodeEnum item = items[i];
                if (item != null) {
                    Result |= item.getCode();
                }
            }
        }
        return Result;
    }

    /**
     * Create enum by integer code
     *
     * @param <T>    - Typ
     * @param Code   - code
     * @param ofType - Type
     * @return resulting enum
     */
    public static <T extends CodeEnum> T fromCode(int Code, Type ofType) {
        // The Type is cast to Class, so passing a Type that is not a Class throws
        // ClassCastException.
        return fromCode(Code, (Class<T>) ofType);
    }

    /**
     * Create enum by integer code
     *
     * @param <T>    - Typ
     * @param Code   - code
     * @param ofType - Type
     * @return resulting enum
     */
    public static <T extends CodeEnum> T fromCode(int Code, Class<T> ofType) {
        // getEnumConstants returns null when the type is not an enum, which makes this method
        // return null.
        T[] classArray = ofType.getEnumConstants();
        if (classArray != null) {
            for (T item : classArray) {
                // The first constant with a matching code wins. No match returns null.
                if (item.getCode() == Code)
                    return item;
            }
        }
        return null;
    }
}

-- Stand-in for the Oracle database: the Oracle functions that the queries call and H2 lacks.
CREATE ALIAS IF NOT EXISTS TO_NUMBER AS $$
java.math.BigDecimal toNumber(String text) {
    return text == null || text.trim().isEmpty() ? null : new java.math.BigDecimal(text.trim());
}
$$;
CREATE ALIAS IF NOT EXISTS INITCAP AS $$
String initcap(String text) {
    if (text == null) {
        return null;
    }
    StringBuilder out = new StringBuilder();
    boolean start = true;
    for (char c : text.toCharArray()) {
        out.append(start ? Character.toUpperCase(c) : Character.toLowerCase(c));
        start = !Character.isLetterOrDigit(c);
    }
    return out.toString();
}
$$;
-- Oracle compares a CHAR column with text blank-padded, whether against one value or an IN list;
-- H2's Oracle mode pads CHAR values when it stores them and then misses an IN list of unpadded
-- text. Padding them in results only makes both comparisons behave as on Oracle.
CREATE ALIAS IF NOT EXISTS CHAR_PADDING_IN_RESULTS AS $$
String charPaddingInResults() {
    org.h2.engine.Mode.getInstance("Oracle").charPadding = org.h2.engine.Mode.CharPadding.IN_RESULT_SETS;
    return null;
}
$$;
CALL CHAR_PADDING_IN_RESULTS();

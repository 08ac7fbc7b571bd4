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

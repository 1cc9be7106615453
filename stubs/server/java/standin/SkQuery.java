// Part of the stand-in for the app's API server: the sk search expressions that searchyd answers.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * <p>sk 检索式：{@code *:*}；{@code field:"value"}（引号内以反斜杠转义）与 {@code field:value}；
 * {@code field:[a TO b]}；
 * AND / OR 与括号，AND 先结合。{@code fulltext}、{@code anyfield} 匹配任一字段；{@code pubyear} 取记录的
 * year，没有 year 时取 startdate 的年份。标识与代码（名字以 id 结尾的字段和 {@link #EXACT}）整值相等，
 * 其余文本字段包含即可；都不区分大小写。
 */
final class SkQuery {

    /** 整值匹配的字段（另有名字以 id 结尾的字段）。 */
    private static final Set<String> EXACT = new HashSet<>(Arrays.asList(
            "issn", "eissn", "firstchar", "first_e", "first_c", "year", "volume", "issue", "leafnode", "cas"));

    /** 一个条件：判断一条记录是否命中。 */
    interface Node {
        boolean matches(JsonObject record);
    }

    private final String text;
    private int pos;

    private SkQuery(String text) {
        this.text = text;
    }

    /**
     * <p>解析检索式；空串等同 {@code *:*}。
     *
     * @throws IllegalArgumentException 检索式写错时
     */
    static Node parse(String sk) {
        if (sk == null || sk.trim().isEmpty()) {
            return record -> true;
        }
        SkQuery query = new SkQuery(sk);
        Node node = query.parseOr();
        query.skipSpaces();
        if (query.pos != sk.length()) {
            throw query.error();
        }
        return node;
    }

    private Node parseOr() {
        Node left = parseAnd();
        while (keyword("OR")) {
            Node a = left;
            Node b = parseAnd();
            left = record -> a.matches(record) || b.matches(record);
        }
        return left;
    }

    private Node parseAnd() {
        Node left = parseUnary();
        while (keyword("AND")) {
            Node a = left;
            Node b = parseUnary();
            left = record -> a.matches(record) && b.matches(record);
        }
        return left;
    }

    private Node parseUnary() {
        skipSpaces();
        if (pos < text.length() && text.charAt(pos) == '(') {
            pos++;
            Node node = parseOr();
            skipSpaces();
            if (pos >= text.length() || text.charAt(pos) != ')') {
                throw error();
            }
            pos++;
            return node;
        }
        return parseTerm();
    }

    private Node parseTerm() {
        int start = pos;
        while (pos < text.length() && isFieldChar(text.charAt(pos))) {
            pos++;
        }
        String field = text.substring(start, pos);
        if (field.isEmpty() || pos >= text.length() || text.charAt(pos) != ':') {
            throw error();
        }
        pos++;
        if (field.equals("*")) {
            if (pos >= text.length() || text.charAt(pos) != '*') {
                throw error();
            }
            pos++;
            return record -> true;
        }
        if (pos < text.length() && text.charAt(pos) == '"') {
            // 引号内 \" 与 \\ 为转义
            StringBuilder quoted = new StringBuilder();
            int end = pos + 1;
            while (end < text.length() && text.charAt(end) != '"') {
                if (text.charAt(end) == '\\' && end + 1 < text.length()) {
                    end++;
                }
                quoted.append(text.charAt(end++));
            }
            if (end >= text.length()) {
                throw error();
            }
            String value = quoted.toString();
            pos = end + 1;
            return record -> matchValue(record, field, value);
        }
        if (pos < text.length() && text.charAt(pos) == '[') {
            int end = text.indexOf(']', pos);
            if (end < 0) {
                throw error();
            }
            String[] bounds = text.substring(pos + 1, end).trim().split("\\s+TO\\s+");
            if (bounds.length != 2 || !isBound(bounds[0]) || !isBound(bounds[1])) {
                throw error();
            }
            pos = end + 1;
            return record -> matchRange(record, field, bounds[0], bounds[1]);
        }
        start = pos;
        while (pos < text.length() && !Character.isWhitespace(text.charAt(pos)) && text.charAt(pos) != ')') {
            pos++;
        }
        String value = text.substring(start, pos);
        if (value.isEmpty()) {
            throw error();
        }
        return record -> matchValue(record, field, value);
    }

    private static boolean isBound(String bound) {
        return bound.equals("*") || bound.matches("-?\\d{1,18}");
    }

    private static boolean isFieldChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_' || c == '*';
    }

    /** AND / OR 后面紧跟空白、括号或引号，例如 {@code (a:"x")OR(b:"y")}。 */
    private boolean keyword(String word) {
        skipSpaces();
        int end = pos + word.length();
        if (text.startsWith(word, pos) && (end == text.length() || !isFieldChar(text.charAt(end)) && text.charAt(end) != ':')) {
            pos = end;
            return true;
        }
        return false;
    }

    private void skipSpaces() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
    }

    private IllegalArgumentException error() {
        return new IllegalArgumentException("bad sk at " + pos + ": " + text);
    }

    private static boolean matchValue(JsonObject record, String field, String value) {
        String wanted = value.toLowerCase(Locale.ROOT);
        if (field.equals("fulltext") || field.equals("anyfield")) {
            for (Map.Entry<String, JsonElement> entry : record.entrySet()) {
                if (asText(entry.getValue()).toLowerCase(Locale.ROOT).contains(wanted)) {
                    return true;
                }
            }
            return false;
        }
        if (field.equals("pubyear")) {
            return matchRange(record, field, value, value);
        }
        JsonElement element = record.get(field);
        if (element == null) {
            return false;
        }
        String actual = asText(element).toLowerCase(Locale.ROOT);
        if (field.endsWith("id") || EXACT.contains(field)) {
            return actual.equals(wanted);
        }
        return actual.contains(wanted);
    }

    /** 数值区间，两端包含；{@code *} 表示不限。 */
    private static boolean matchRange(JsonObject record, String field, String from, String to) {
        String actual;
        if (field.equals("pubyear")) {
            actual = record.has("year") ? asText(record.get("year")) : asText(record.get("startdate"));
            actual = actual.length() >= 4 ? actual.substring(0, 4) : actual;
        } else {
            actual = record.has(field) ? asText(record.get(field)) : "";
        }
        try {
            long number = Long.parseLong(actual.trim());
            return ("*".equals(from) || number >= Long.parseLong(from))
                    && ("*".equals(to) || number <= Long.parseLong(to));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static String asText(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return "";
        }
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }
}

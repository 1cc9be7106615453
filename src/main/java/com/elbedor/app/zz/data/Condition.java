/*
 * Describes one clause of an advanced search: a field type key, an AND/OR link to the other
 * clauses, and the text to match. getSearchKey turns a type key into the field name used for a
 * query, and getTypeText turns it into the label shown to the user. getLogicText labels the link.
 * Both type switches cover the same keys, so a new type needs a constant pair plus a case in each
 * switch; a switch without that case returns an empty string.
 */
package com.elbedor.app.zz.data;

public final class Condition {

    /**
     * Each type has a key, which both switches test, and a display name. For the single-letter
     * keys and AB, the name starts with the key and an equals sign.
     */
    public static final String TYPE_T_KEY = "T";
    public static final String TYPE_T_NAME = "T=题名";

    public static final String TYPE_A_KEY = "A";
    public static final String TYPE_A_NAME = "A=作者";

    public static final String TYPE_O_KEY = "O";
    public static final String TYPE_O_NAME = "O=机构";

    public static final String TYPE_I_KEY = "I";
    public static final String TYPE_I_NAME = "I=ISSN";

    public static final String TYPE_N_KEY = "N";
    public static final String TYPE_N_NAME = "N=刊名";

    public static final String TYPE_K_KEY = "K";
    public static final String TYPE_K_NAME = "K=关键词";

    public static final String TYPE_U_KEY = "U";
    public static final String TYPE_U_NAME = "U=任意字段";

    public static final String TYPE_AB_KEY = "AB";
    public static final String TYPE_AB_NAME = "AB=摘要";

    /**
     * Keys from here down are whole words. NAME maps to search field drugname while N maps to
     * name, so the two keys reach different fields.
     */
    public static final String TYPE_CHAPTER_KEY = "CHAPTER";
    public static final String TYPE_CHAPTER_NAME = "章节名称";

    public static final String TYPE_NAME_KEY = "NAME";
    public static final String TYPE_NAME_NAME = "药物名称";

    public static final String TYPE_DEFINITION_KEY = "DEFINITION";
    public static final String TYPE_DEFINITION_NAME = "定义";

    public static final String TYPE_IDENTIFICATION_KEY = "IDENTIFICATION";
    public static final String TYPE_IDENTIFICATION_NAME = "识别";

    public static final String TYPE_TESTS_KEY = "TESTS";
    public static final String TYPE_TESTS_NAME = "测试";

    public static final String TYPE_ASSAY_KEY = "ASSAY";
    public static final String TYPE_ASSAY_NAME = "含量测定";

    public static final String TYPE_STORAGE_KEY = "STORAGE";
    public static final String TYPE_STORAGE_NAME = "贮藏";

    public static final String TYPE_IMPURITIES_KEY = "IMPURITIES";
    public static final String TYPE_IMPURITIES_NAME = "杂质";

    public static final String TYPE_MOLECULARFORMULA_KEY = "MOLECULARFORMULA";
    public static final String TYPE_MOLECULARFORMULA_NAME = "分子式";

    public static final String TYPE_CAS_KEY = "CAS";
    public static final String TYPE_CAS_NAME = "登录号";

    public static final String TYPE_FULL_KEY = "FULL";
    public static final String TYPE_FULL_NAME = "任意字段";



    /**
     * getLogicText treats only 0 as OR; 1 and any other int show as AND.
     */
    public static final int LOGIC_OR = 0;
    public static final String LOGIC_OR_NAME = "或者";

    public static final int LOGIC_AND = 1;
    public static final String LOGIC_AND_NAME = "并且";

    /**
     * These fields are package-private with defaults, so a no-arg Condition uses the T key, joins
     * with AND and matches the empty string.
     */
    String type = TYPE_T_KEY;// 文献题目
    int logic = LOGIC_AND;// 并且
    String value = "";

    /**
     * Maps a type key to its query field name: for example, AB gives abstract and FULL gives
     * fulltext. A key with no case returns an empty string, and a null key throws
     * NullPointerException from the String switch.
     */
    public static String getSearchKey(String type) {
        String key = "";
        switch (type) {
            case Condition.TYPE_T_KEY:
                key = "title";
                break;
            case Condition.TYPE_A_KEY:
                key = "author";
                break;
            case Condition.TYPE_I_KEY:
                key = "issn";
                break;
            case Condition.TYPE_K_KEY:
                key = "keyword";
                break;
            case Condition.TYPE_U_KEY:
                key = "anyfield";
                break;
            case Condition.TYPE_O_KEY:
                key = "organ";
                break;
            case Condition.TYPE_N_KEY:
                key = "name";
                break;
            case Condition.TYPE_AB_KEY:
                key = "abstract";
                break;
            case Condition.TYPE_CHAPTER_KEY:
                key = "chaptername";
                break;
            case Condition.TYPE_NAME_KEY:
                key = "drugname";
                break;
            case Condition.TYPE_DEFINITION_KEY:
                key = "definition";
                break;
            case Condition.TYPE_IDENTIFICATION_KEY:
                key = "identification";
                break;
            case Condition.TYPE_TESTS_KEY:
                key = "tests";
                break;
            case Condition.TYPE_ASSAY_KEY:
                key = "assay";
                break;
            case Condition.TYPE_STORAGE_KEY:
                key = "storage";
                break;
            case Condition.TYPE_IMPURITIES_KEY:
                key = "impurities";
                break;
            case Condition.TYPE_MOLECULARFORMULA_KEY:
                key = "molecularformula";
                break;
            case Condition.TYPE_CAS_KEY:
                key = "cas";
                break;
            case Condition.TYPE_FULL_KEY:
                key = "fulltext";
                break;
        }
        return key;
    }

    public Condition() {
    }

    /**
     * value stays the empty string until setValue is called.
     */
    public Condition(String type, int logic) {
        this.type = type;
        this.logic = logic;
    }

    public Condition(String type, int logic, String value) {
        this.type = type;
        this.logic = logic;
        this.value = value;
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getLogic() {
        return logic;
    }

    public void setLogic(int logic) {
        this.logic = logic;
    }

    public String getValue() {
        return value;
    }

    /**
     * Does no trimming or null check, so a null replaces the empty-string default as is.
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Returns the display name for a key; for example, CAS gives TYPE_CAS_NAME. As in
     * getSearchKey, unknown keys give an empty string and null throws.
     */
    public static String getTypeText(String type) {
        String text = "";
        switch (type) {
            case TYPE_T_KEY:
                text = TYPE_T_NAME;
                break;
            case TYPE_A_KEY:
                text = TYPE_A_NAME;
                break;
            case TYPE_K_KEY:
                text = TYPE_K_NAME;
                break;
            case TYPE_U_KEY:
                text = TYPE_U_NAME;
                break;
            case TYPE_O_KEY:
                text = TYPE_O_NAME;
                break;
            case TYPE_N_KEY:
                text = TYPE_N_NAME;
                break;
            case TYPE_I_KEY:
                text = TYPE_I_NAME;
                break;
            case TYPE_AB_KEY:
                text = TYPE_AB_NAME;
                break;
            case TYPE_CHAPTER_KEY:
                text = TYPE_CHAPTER_NAME;
                break;
            case TYPE_NAME_KEY:
                text = TYPE_NAME_NAME;
                break;
            case TYPE_DEFINITION_KEY:
                text = TYPE_DEFINITION_NAME;
                break;
            case TYPE_IDENTIFICATION_KEY:
                text = TYPE_IDENTIFICATION_NAME;
                break;
            case TYPE_TESTS_KEY:
                text = TYPE_TESTS_NAME;
                break;
            case TYPE_ASSAY_KEY:
                text = TYPE_ASSAY_NAME;
                break;
            case TYPE_STORAGE_KEY:
                text = TYPE_STORAGE_NAME;
                break;
            case TYPE_IMPURITIES_KEY:
                text = TYPE_IMPURITIES_NAME;
                break;
            case TYPE_MOLECULARFORMULA_KEY:
                text = TYPE_MOLECULARFORMULA_NAME;
                break;
            case TYPE_CAS_KEY:
                text = TYPE_CAS_NAME;
                break;
            case TYPE_FULL_KEY:
                text = TYPE_FULL_NAME;
                break;
        }
        return text;
    }

    /**
     * The default branch means this lookup never returns an empty string: LOGIC_OR gives the OR
     * label and every other value the AND label.
     */
    public static String getLogicText(int logic) {
        String text;
        switch (logic) {
            case LOGIC_OR:
                text = LOGIC_OR_NAME;
                break;
            default:
                text = LOGIC_AND_NAME;
                break;
        }
        return text;
    }
}

package com.bu54.teacher.util;

/** Names the issuing bank of a card from the bank identification number at its start. */
public class BankInfo {
    private static final String[][] BINS = {
            {"622202", "中国工商银行"}, {"622208", "中国工商银行"}, {"620200", "中国工商银行"},
            {"621700", "中国建设银行"}, {"436742", "中国建设银行"}, {"622700", "中国建设银行"},
            {"622848", "中国农业银行"}, {"622845", "中国农业银行"}, {"103", "中国农业银行"},
            {"621661", "中国银行"}, {"456351", "中国银行"}, {"601382", "中国银行"},
            {"622588", "招商银行"}, {"621483", "招商银行"}, {"410062", "招商银行"},
            {"622260", "交通银行"}, {"622262", "交通银行"},
            {"622666", "中国光大银行"}, {"622622", "中国民生银行"}, {"622690", "中信银行"},
            {"622909", "兴业银行"}, {"622521", "浦发银行"}, {"622155", "平安银行"},
            {"622568", "广发银行"}, {"622630", "华夏银行"}, {"621095", "中国邮政储蓄银行"},
            {"622188", "中国邮政储蓄银行"}, {"602969", "北京银行"}
    };

    /** The bank whose prefix matches the card digits from offset, or "" when none does. */
    public static String getNameOfBank(char[] cardNum, int offset) {
        String card = new String(cardNum, offset, cardNum.length - offset);
        for (String[] bin : BINS) {
            if (card.startsWith(bin[0])) {
                return bin[1];
            }
        }
        return "";
    }
}

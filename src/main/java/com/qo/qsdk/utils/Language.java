/*
 * Holds every user-facing text of the SDK in Vietnamese, Chinese and English, and picks one text
 * only when a constant is turned into a string. Each constant keeps its three texts in final
 * fields set by the constructor. toString asks the shared QSDKHelper configuration for the current
 * language on every call, so a language change shows on the next conversion without rebuilding
 * anything. getDisplayLang maps the current language to one of the Login_Change_Lang constants and
 * resolves that constant through the same toString. Vietnamese is the fallback for any language
 * value the switches do not list.
 */
package com.qo.qsdk.utils;

/**
 * Because toString is overridden, string concatenation or String.valueOf on a constant yields the
 * localized text, while name() still returns the identifier, such as Loading_Title. A stable key
 * therefore has to come from name() or ordinal(), not from toString. ordinal() follows declaration
 * order, so inserting a constant in the middle shifts every later ordinal.
 */
public enum Language {
    Loading_Title("Ch\u00e0o m\u1eebng tr\u1edf l\u1ea1i", "\u6b22\u8fce\u56de\u6765", "Welcome Back"),
    Loading_Bind("Li\u00ean k\u1ebft t\u00e0i kho\u1ea3n", "\u7ed1\u5b9a\u8d26\u53f7", "Bind Account"),
    Loading_Change("\u0110\u1ed5i t\u00e0i kho\u1ea3n", "\u5207\u6362\u8d26\u53f7", "Switch Account"),
    Loading_Btn("Ti\u1ebfp t\u1ee5c ch\u01a1i game", "\u7ee7\u7eed\u6e38\u620f", "Continue"),
    Exit_Btn("k\u00ed v\u00e0o \u0111\u00e2y", "\u9000\u51fa\u6e38\u620f", "Exit"),
    Bind_Title("T\u00e0i Kho\u1ea3n Du Kh\u00e1ch", "\u6e38\u5ba2\u8d26\u53f7", "Guest Account"),
    Bind_Change("\u0110\u1ed5i t\u00e0i kho\u1ea3n", "\u5207\u6362\u8d26\u53f7", "Switch Account"),
    Bind_Btn("\u0110\u0103ng nh\u1eadp du kh\u00e1ch", "\u6e38\u5ba2\u767b\u5f55", "Guest"),
    Bind_Row1_L("Li\u00ean k\u1ebft NB", "\u7ed1\u5b9a\u5e10\u53f7", "Bind NB"),
    Bind_Row1_R("\u0110\u0103ng nh\u1eadp b\u1eb1ng Nimbus", "\u4f7f\u7528Nimbus\u767b\u5f55", "Sign in with Nimbus"),
    Bind_Row2_L("Li\u00ean k\u1ebft FB", "\u7ed1\u5b9aFB", "Bind FB"),
    Bind_Row2_R("\u0110\u0103ng nh\u1eadp b\u1eb1ng Facebook", "\u4f7f\u7528Facebook\u767b\u5f55",
            "Sign in with Facebook"),
    Bind_Row3_L("Li\u00ean k\u1ebft GP", "\u7ed1\u5b9aGP", "Bind GP"),
    Bind_Row3_R("\u0110\u0103ng nh\u1eadp b\u1eb1ng Google", "\u4f7f\u7528Google\u767b\u5f55", "Sign in with Google"),
    Bind_Row4_L("Li\u00ean k\u1ebft Apple", "\u7ed1\u5b9aApple", "Bind Apple"),
    Bind_Row4_R("\u0110\u0103ng nh\u1eadp b\u1eb1ng Apple", "\u4f7f\u7528Apple\u767b\u5f55", "Sign in with Apple"),
    Bind_Desc("Li\u00ean k\u1ebft t\u00e0i kho\u1ea3n c\u00f3 th\u1ec3 b\u1ea3o v\u1ec7 d\u1eef li\u1ec7u game c\u1ee7a b\u1ea1n kh\u00f4ng b\u1ecb m\u1ea5t",
            "\u7ed1\u5b9a\u5e10\u53f7\u53ef\u4ee5\u4fdd\u62a4\u60a8\u7684\u6e38\u620f\u6570\u636e\u4e0d\u4f1a\u9057\u5931",
            "Bind your account to prevent game data losses"),
    Login_Tab1("Th\u00e0nh vi\u00ean \u0111\u0103ng nh\u1eadp", "\u4f1a\u5458\u767b\u5f55", "Member Login"),
    Login_Tab2("\u0110\u0103ng k\u00fd th\u00e0nh vi\u00ean", "\u4f1a\u5458\u6ce8\u518c", "Register"),
    Login_Account("T\u00e0i kho\u1ea3n", "\u8d26   \u53f7", "Account"),
    Login_Pwd("M\u1eadt kh\u1ea9u", "\u5bc6   \u7801", "Password"),
    Login_Account_Tip("H\u1ea3y nh\u1eadp t\u00e0i kho\u1ea3n", "\u8bf7\u8f93\u5165\u4f1a\u5458\u8d26\u53f7",
            "Please enter the account"),
    Login_Pwd_Tip("H\u00e3y nh\u1eadp m\u1eadt kh\u1ea9u \u0111\u0103ng nh\u1eadp",
            "\u8bf7\u8f93\u5165\u767b\u5f55\u5bc6\u7801", "Please enter the password"),
    Login_Pwd_Reg_Tip("H\u00e3y nh\u1eadp m\u1eadt kh\u1ea9u g\u1ed3m 6-20 k\u00fd t\u1ef1 v\u00e0 s\u1ed1",
            "\u8bf7\u8f93\u51656-20\u4f4d\u6570\u7684\u5bc6\u7801", "Please enter a 6-20 digit password"),
    Login_Btn_Login("\u0110\u0103ng nh\u1eadp", "\u767b\u5f55", "Login"),
    Login_Btn_Reg("\u0110\u0103ng k\u00fd", "\u6ce8\u518c", "Register"),
    /**
     * The English text contains the texts of Login_Desc_Pro_1, Login_Desc_Pro_2 and
     * Login_Desc_Pro_3 in that order, as "Membership Regulations and Privacy Policy". Those three
     * constants hold the same words as separate pieces.
     */
    Login_Desc_Pro("T\u00f4i \u0111\u00e3 \u0111\u1ecdc v\u00e0 ch\u1ea5p nh\u1eadn t\u1ea5t c\u1ea3 c\u00e1c \u0111i\u1ec1u kho\u1ea3n th\u00e0nh vi\u00ean v\u00e0 c\u00e1c th\u1ecfa thu\u1eadn quy\u1ec1n ri\u00eang t\u01b0",
            "\u6211\u5df2\u9605\u8bfb\u5e76\u63a5\u53d7\u6240\u6709\u4f1a\u5458\u89c4\u7ae0\u548c\u9690\u79c1\u534f\u8bae",
            "I have read and accepted all of them Membership Regulations and Privacy Policy"),
    Login_Desc_Pro_1("\u0111i\u1ec1u kho\u1ea3n th\u00e0nh vi\u00ean", "\u4f1a\u5458\u89c4\u7ae0",
            "Membership Regulations"),
    Login_Desc_Pro_2("v\u00e0", "\u548c", "and"),
    Login_Desc_Pro_3("c\u00e1c th\u1ecfa thu\u1eadn quy\u1ec1n ri\u00eang t\u01b0", "\u9690\u79c1\u534f\u8bae",
            "Privacy Policy"),
    Login_Verify_Account_Empty("H\u00e3y nh\u1eadp t\u00e0i kho\u1ea3n", "\u8bf7\u8f93\u5165\u8d26\u53f7",
            "Please enter the account"),
    Login_Verify_Pwd_Empty("H\u00e3y nh\u1eadp m\u1eadt kh\u1ea9u g\u1ed3m 6-20 k\u00fd t\u1ef1 v\u00e0 s\u1ed1",
            "\u8bf7\u8f93\u51656-20\u4f4d\u6570\u7684\u5bc6\u7801", "Please enter a 6-20 digit password"),
    /**
     * getDisplayLang reads the three Login_Change_Lang constants. Their slots do not hold one
     * language per column. The second slot of Login_Change_Lang_Zh holds the English word
     * "Chinese", and the second slot of Login_Change_Lang_En holds "English". Editing a slot here
     * changes what getDisplayLang returns under the matching language.
     */
    Login_Change_Lang_Zh("Hoa \u0110\u01a1n gi\u1ea3n", "Chinese", "\u7b80\u4f53\u4e2d\u6587"),
    Login_Change_Lang_En("AnhName", "English", "\u82f1\u6587"),
    Login_Change_Lang_Vn("Vi\u1ec7tName", "\u8d8a\u5357\u8bed", "Vietnamese"),
    /**
     * The Vietnamese and English texts carry a leading and a trailing space, and those spaces are
     * part of the displayed string.
     */
    Login_Guest(" Tr\u1ea3i nghi\u1ec7m ", "\u8bd5\u73a9", " Guest "),
    Login_Init_Title("Ch\u00e0o m\u1eebng tr\u1edf l\u1ea1i ", "\u6b22\u8fce\u56de\u6765\uff0c\u4eb2\u7231\u7684",
            "Welcome back, my dear"),
    Login_Init_Account("\u0110\u0103ng nh\u1eadp b\u1eb1ng Nimbus", "\u4f7f\u7528Nimbus\u767b\u5f55",
            "Sign in with Nimbus"),
    Login_Init_Facebook("\u0110\u0103ng nh\u1eadp b\u1eb1ng Facebook", "\u4f7f\u7528Facebook\u767b\u5f55",
            "Sign in with Facebook"),
    Login_Init_Google("\u0110\u0103ng nh\u1eadp b\u1eb1ng Google", "\u4f7f\u7528Google\u767b\u5f55",
            "Sign in with Google"),
    Login_Init_Apple("\u0110\u0103ng nh\u1eadp b\u1eb1ng Apple", "\u4f7f\u7528Apple\u767b\u5f55", "Sign in with Apple"),
    Login_Init_Guest("\u0110\u0103ng nh\u1eadp du kh\u00e1ch", "\u6e38\u5ba2\u767b\u5f55", "Sign in with Guest"),
    Bind_Account_Account("T\u00e0i kho\u1ea3n", "\u8d26   \u53f7", "Account"),
    Bind_Account_Pwd("M\u1eadt kh\u1ea9u", "\u5bc6   \u7801", "Password"),
    Bind_Account_Tip("H\u1ea3y nh\u1eadp t\u00e0i kho\u1ea3n", "\u8bf7\u8f93\u5165\u4f1a\u5458\u8d26\u53f7",
            "Please enter the account"),
    Bind_Pwd_Tip("H\u00e3y nh\u1eadp m\u1eadt kh\u1ea9u \u0111\u0103ng nh\u1eadp",
            "\u8bf7\u8f93\u5165\u767b\u5f55\u5bc6\u7801", "Please enter the password"),
    Bind_Account_Btn("\u0110\u0103ng k\u00fd v\u00e0 li\u00ean k\u1ebft", "\u6ce8\u518c\u5e76\u7ed1\u5b9a",
            "Register & Bind"),
    /**
     * As with Login_Desc_Pro, the English text contains the texts of Bind_Account_Desc_Pro_1, _2
     * and _3 in order. The two groups hold identical texts, so a wording change has to be made in
     * both.
     */
    Bind_Account_Desc_Pro("T\u00f4i \u0111\u00e3 \u0111\u1ecdc v\u00e0 ch\u1ea5p nh\u1eadn t\u1ea5t c\u1ea3 c\u00e1c \u0111i\u1ec1u kho\u1ea3n th\u00e0nh vi\u00ean v\u00e0 c\u00e1c th\u1ecfa thu\u1eadn quy\u1ec1n ri\u00eang t\u01b0",
            "\u6211\u5df2\u9605\u8bfb\u5e76\u63a5\u53d7\u6240\u6709\u4f1a\u5458\u89c4\u7ae0\u548c\u9690\u79c1\u534f\u8bae",
            "I have read and accepted all of them Membership Regulations and Privacy Policy"),
    Bind_Account_Desc_Pro_1("\u0111i\u1ec1u kho\u1ea3n th\u00e0nh vi\u00ean", "\u4f1a\u5458\u89c4\u7ae0",
            "Membership Regulations"),
    Bind_Account_Desc_Pro_2("v\u00e0", "\u548c", "and"),
    Bind_Account_Desc_Pro_3("c\u00e1c th\u1ecfa thu\u1eadn quy\u1ec1n ri\u00eang t\u01b0", "\u9690\u79c1\u534f\u8bae",
            "Privacy Policy"),
    Tip_Title("G\u1ee3i \u00fd", "\u63d0\u793a", "Tip"),
    Float_Ssl_Error("Ch\u1ee9ng nh\u1eadn SSL th\u1ea5t b\u1ea1i, ti\u1ebfp t\u1ee5c truy v\u1ea5n kh\u00f4ng?",
            "SSL\u8ba4\u8bc1\u5931\u8d25\uff0c\u662f\u5426\u7ee7\u7eed\u8bbf\u95ee\uff1f",
            "SSL authentication failed. Do you want to continue accessing?"),
    Float_Ssl_Error_Enter("X\u00e1c nh\u1eadn", "\u786e\u5b9a", "Continue"),
    Float_Ssl_Error_Cancel("H\u1ee7y", "\u53d6\u6d88", "Cancel"),
    System_Error("Server l\u1ed7i, h\u00e3y th\u1eed l\u1ea1i",
            "\u670d\u52a1\u5668\u9519\u8bef\uff0c\u8bf7\u91cd\u8bd5", "Please try again"),
    System_Loading("Loading...", "\u52a0\u8f7d\u4e2d...", "Loading..."),
    System_Not_Support_Lang("Ng\u00f4n ng\u1eef kh\u00f4ng h\u1ed7 tr\u1ee3", "\u4e0d\u652f\u6301\u8be5\u8bed\u8a00",
            "The language is not supported"),
    System_Network_Error("L\u1ed7i m\u1ea1ng, th\u1eed l\u1ea1i sau",
            "\u7f51\u7edc\u9519\u8bef\uff0c\u7a0d\u540e\u518d\u8bd5", "network error\uff0ctry again"),
    Float_Pay("N\u1ea1p ti\u1ec1n", "\u50a8\u503c", "Top-up"),
    Float_Customer("CSKH", "\u5ba2\u670d", "Service"),
    Float_Hide("\u1ea8n", "\u9690\u85cf", "Hide"),
    Float_Again_Show("L\u1eafc \u0111i\u1ec7n tho\u1ea1i \u0111\u1ec3 hi\u1ec7n b\u00f3ng n\u1ed5i tr\u1edf l\u1ea1i",
            "\u624b\u673a\u6447\u4e00\u6447\u53ef\u518d\u6b21\u5c55\u793a\u60ac\u6d6e\u7403",
            "Shake to display the Assistive Touch"),
    Rule_Agree("Vui l\u00f2ng \u0111\u1ecdc \u0110i\u1ec1u kho\u1ea3n th\u00e0nh vi\u00ean v\u00e0 Ch\u00ednh s\u00e1ch quy\u1ec1n ri\u00eang t\u01b0 tr\u01b0\u1edbc v\u00e0 ch\u1ecdn",
            "\u8bf7\u5148\u9605\u8bfb\u4f1a\u5458\u89c4\u7ae0\u548c\u9690\u79c1\u534f\u8bae,\u5e76\u5c06\u5176\u9009\u4e2d",
            "Please read and accept the Membership Regulations and Privacy Policy first"),
    /**
     * Pwd_Day through Pwd_Second are unit labels. In English they are the single letters d, h, m
     * and s, so text built from them has no space after a number unless the caller adds one.
     */
    Pwd_Day("Ng\u00e0y", "\u5929", "d"),
    Pwd_Hour("Gi\u1edd", "\u65f6", "h"),
    Pwd_Minute("Ph\u00fat", "\u5206", "m"),
    Pwd_Second("Gi\u00e2y", "\u79d2", "s"),
    Pwd_Btn_L("Th\u1eed l\u1ea7n n\u1eefa", "\u518d\u8bd5\u4e00\u6b21", "Try again"),
    Pwd_Btn_R("Li\u00ean h\u1ec7 CSKH", "\u8054\u7cfb\u5ba2\u670d", "Service"),
    /**
     * In English, Pwd_Tip_L ends with an opening parenthesis and Pwd_Tip_R is only the closing
     * one. Text placed between the two therefore appears in parentheses, for example "Please try
     * again after (" + value + ")".
     */
    Pwd_Tip_L("H\u00e3y ki\u00ean nh\u1eabn ch\u1edd, (", "\u8bf7\u8010\u5fc3\u7b49\u5f85,\uff08",
            "Please try again after ("),
    Pwd_Tip_R(") c\u00f3 th\u1ec3 th\u1eed l\u1ea1i", "\uff09\u53ef\u518d\u8bd5\u4e00\u8bd5", ")"),
    Review_Title("B\u1ea1n th\u00edch game c\u1ee7a ch\u00fang t\u00f4i kh\u00f4ng?",
            "\u559c\u6b22\u6211\u4eec\u6e38\u620f\u5417?", "Do you like our games?"),
    Review_Desc("S\u1ef1 kh\u00edch l\u1ec7 c\u1ee7a b\u1ea1n c\u00e0ng gi\u00fap nhi\u1ec1u ng\u01b0\u1eddi ch\u01a1i bi\u1ebft ch\u00fang t\u00f4i h\u01a1n!",
            "\u60a8\u7684\u9f13\u52b1\u80fd\u8ba9\u66f4\u591a\u73a9\u5bb6\u53d1\u73b0\u6211\u4eec\uff01",
            "Your encouragement can let more players find us\uff01"),
    Review_Enter("Kh\u00edch l\u1ec7", "\u9f13\u52b1\u4e0b", "Encourage"),
    Review_Cancel("\u0110\u00f3ng", "\u5173\u95ed", "Close"),
    His_Tip("D\u01b0\u1edbi \u0111\u00e2y l\u00e0 c\u00e1c t\u00e0i kho\u1ea3n b\u1ea1n \u0111\u00e3 \u0111\u0103ng nh\u1eadp tr\u00ean thi\u1ebft b\u1ecb n\u00e0y. Vui l\u00f2ng ch\u1ecdn t\u00e0i kho\u1ea3n \u0111\u1ec3 \u0111\u0103ng nh\u1eadp.",
            "\u4ee5\u4e0b\u662f\u60a8\u6b64\u8bbe\u5907\u767b\u5f55\u8fc7\u7684\u5e10\u53f7,\u8bf7\u9009\u62e9\u767b\u5f55",
            "The following is the account you have logged in to this device. Please select login"),
    Float_Close("\u0110\u00f3ng", "\u5173\u95ed", "Close");
    /**
     * Each constant sets these three fields once, during enum initialization, and nothing changes
     * them afterward; only the choice among them varies at run time.
     */
    private final String vn;
    private final String zh;
    private final String en;
    // Texts in order: Vietnamese, Chinese, English
    Language(String ... name){
        this.vn=name[0];
        this.zh=name[1];
        this.en=name[2];
    }
    /**
     * Re-reads the current language each time instead of caching it, which is what lets a language
     * switch take effect at once. The default branch returns Vietnamese for any other value of the
     * language type.
     */
    @Override
    public String toString() {
        // If getConfigureModel() returned null, this line would throw NullPointerException. If
        // getCurrencyLang() returned null, the enum switch itself would throw NullPointerException
        // rather than reach the default branch.
        switch (QSDKHelper.getInstance().getConfigureModel().getCurrencyLang()){
            case Chinese:
                return zh;
            case Vietnamese:
                return vn;
            case English:
                return en;
            default:
                return vn;
        }
    }


    /**
     * Picks a Login_Change_Lang constant from the current language, then resolves it through
     * toString under that same language. With Chinese active, the switch picks
     * Login_Change_Lang_En, whose toString takes the Chinese slot and returns "English". With
     * Vietnamese active, it picks Login_Change_Lang_Vn and returns that constant's Vietnamese
     * slot. With English active, it picks Login_Change_Lang_Zh and returns its English slot. The
     * current language is read twice per call, once here and once inside toString, so the two
     * lookups agree only while the configured language is unchanged between them.
     */
    public String getDisplayLang() {
        switch (QSDKHelper.getInstance().getConfigureModel().getCurrencyLang()){
            case Chinese:
                return Login_Change_Lang_En.toString();
            case Vietnamese:
                return Login_Change_Lang_Vn.toString();
            case English:
                return Login_Change_Lang_Zh.toString();
            // A language not listed above is handled as Vietnamese, matching the fallback in
            // toString. The result then comes from the Vietnamese slot of Login_Change_Lang_Vn
            // only if toString also falls through to its default.
            default:
                return Login_Change_Lang_Vn.toString();
        }
    }

}

/*
 * Static helpers whose results never depend on their input or on any state: each boolean check
 * gives true, the int and string getters give 0 and "" whatever they receive, and the void method
 * does nothing.
 */
package com.beltevo.ers.events;

/**
 * Fixed checks and values that the game code asks for.
 */
public class LogicTools {

    public static void Func_1(int from) {
    }

    public static boolean GetBoolT_1() {
        return true;
    }

    public static boolean GetBoolT_5() {
        return true;
    }

    public static boolean GetBoolT_6() {
        return true;
    }

    public static boolean GetTrue() {
        return true;
    }

    public static int Get0(int value) {
        return 0;
    }

    public static String GetBlank() {
        return "";
    }
}

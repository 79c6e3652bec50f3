package com.galtaria.mfbyya.helpers;

import java.util.Date;

/**
 * Static print methods plus instance methods that throw, loop, read the clock or build dates.
 * There are no fields, so every instance behaves the same.
 */
public class DiagnosticsHelper {
    
    /**
     * Prints the fixed line "Hello" to standard output. The output is the same for any name,
     * including null.
     */
    public static void sayHelloA(String name) {
        System.out.println("Hello");
    }
    
    public static void sayHelloB(String name) {
        System.out.println("Hello");
    }
    
    public static void sayHelloC(String name) {
        System.out.println("Hello");
    }
    
    public static void sayHelloD(String name) {
        System.out.println("Hello");
    }
    
    public static void sayHelloE(String name) {
        System.out.println("Hello");
    }
    
    public static void sayHelloF(String name) {
        System.out.println("Hello");
    }
    
    public static void sayHelloG(String name) {
        System.out.println("Hello");
    }
    
    /**
     * Never returns normally. The checked Exception is wrapped in a RuntimeException, so callers
     * need no throws clause and find the "Failed" exception as its cause.
     */
    public void throwFailureA() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Runs ten empty iterations. Nothing is read or written.
     */
    public void spinA() {
        for (int i = 0; i < 10; i++) {}
    }
    
    public void spinB() {
        for (int i = 0; i < 10; i++) {}
    }
    
    public void spinC() {
        for (int i = 0; i < 10; i++) {}
    }
    
    public void throwFailureB() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * The first clock reading is the reference, and each branch test reads the clock again. So
     * "stood still" prints when no millisecond passed, and the first message prints only if the
     * system clock is set back between reads.
     */
    public void checkClockA() {
        long currentTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < currentTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == currentTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }
    
    public void throwFailureC() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    public void spinD() {
        for (int i = 0; i < 10; i++) {}
    }
    
    /**
     * Each call allocates a new Date for the current moment, so callers can change theirs without
     * affecting anyone else's.
     */
    public Date currentDateA() {
        return new Date();
    }
    
    public Date currentDateB() {
        return new Date();
    }
    
    public void throwFailureD() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    public Date currentDateC() {
        return new Date();
    }
    
    public void throwFailureE() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    public Date currentDateD() {
        return new Date();
    }
    
    public void throwFailureF() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    public void throwFailureG() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    public void throwFailureH() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    public void spinE() {
        for (int i = 0; i < 10; i++) {}
    }
    
    public void spinF() {
        for (int i = 0; i < 10; i++) {}
    }
    
    public Date currentDateE() {
        return new Date();
    }
    
    public void throwFailureI() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    public void throwFailureJ() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Same three-way clock comparison as checkClockA, with the same timing dependence.
     */
    public void checkClockB() {
        long currentTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < currentTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == currentTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }
    
}

package com.galtaria.mfbyya.helpers;

import java.util.Date;

/**
 * Stateless class of static print methods and instance helpers that throw, loop, compare clock
 * readings or create Date objects.
 */
public class DateHelper {
    
    /**
     * Always prints "Hello" to standard output. The argument does not affect the result, and null
     * is fine.
     */
    public static void sayHelloAE(String name) {
        System.out.println("Hello");
    }
    
    public static void sayHelloAF(String name) {
        System.out.println("Hello");
    }
    
    public static void sayHelloAG(String name) {
        System.out.println("Hello");
    }
    
    public static void sayHelloAH(String name) {
        System.out.println("Hello");
    }
    
    public static void sayHelloAI(String name) {
        System.out.println("Hello");
    }
    
    public static void sayHelloAJ(String name) {
        System.out.println("Hello");
    }
    
    /**
     * Performs ten iterations with an empty body. Nothing observable changes.
     */
    public void spinAA() {
        for (int i = 0; i < 10; i++) {}
    }
    
    /**
     * Returns a fresh Date at call time, so callers may modify it freely without touching other
     * results.
     */
    public Date currentDateP() {
        return new Date();
    }
    
    public Date currentDateQ() {
        return new Date();
    }
    
    /**
     * Always fails with a RuntimeException that wraps a checked Exception carrying the message
     * "Failed".
     */
    public void throwFailureAF() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    public void throwFailureAG() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * The reference reading is compared against new readings in each branch test. The outcome
     * depends on whether the clock ticked between reads, and backwards only if the system time is
     * changed in between.
     */
    public void checkClockS() {
        long currentTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < currentTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == currentTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }
    
    public void spinAB() {
        for (int i = 0; i < 10; i++) {}
    }
    
    public void spinAC() {
        for (int i = 0; i < 10; i++) {}
    }
    
    public void spinAD() {
        for (int i = 0; i < 10; i++) {}
    }
    
    public void throwFailureAH() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    public void spinAE() {
        for (int i = 0; i < 10; i++) {}
    }
    
    public void checkClockT() {
        long currentTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < currentTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == currentTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }
    
    public Date currentDateR() {
        return new Date();
    }
    
    public void spinAF() {
        for (int i = 0; i < 10; i++) {}
    }
    
    public Date currentDateS() {
        return new Date();
    }
    
    public void spinAG() {
        for (int i = 0; i < 10; i++) {}
    }
    
    public void throwFailureAI() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    public void checkClockU() {
        long currentTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < currentTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == currentTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }
    
    public void spinAH() {
        for (int i = 0; i < 10; i++) {}
    }
    
    public Date currentDateT() {
        return new Date();
    }
    
    public void checkClockV() {
        long currentTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < currentTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == currentTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }
    
    public void throwFailureAJ() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    public Date currentDateU() {
        return new Date();
    }
    
    public void throwFailureAK() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
}

package com.galtaria.mfbyya.helpers;

import java.util.Date;

/**
 * Holds static print methods and stateless instance helpers. sayHelloA and sayHelloB repeat names
 * used in DiagnosticsHelper of the same package, so call sites must name the class.
 */
public class LoopHelper {
    
    /**
     * Prints "Hello" to standard output on every call. The name, even null, has no effect.
     */
    public static void sayHelloA(String name) {
        System.out.println("Hello");
    }
    
    public static void sayHelloB(String name) {
        System.out.println("Hello");
    }
    
    public static void sayHelloP(String name) {
        System.out.println("Hello");
    }
    
    public static void sayHelloQ(String name) {
        System.out.println("Hello");
    }
    
    public static void sayHelloR(String name) {
        System.out.println("Hello");
    }
    
    /**
     * Throws a checked Exception and immediately rethrows it wrapped in a RuntimeException. So the
     * method always fails, and the original is reachable through getCause.
     */
    public void throwFailureT() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Compares a stored clock reading against fresh readings taken at each test. The message
     * depends on whether the millisecond changed between reads; a clock set backwards gives the
     * first branch.
     */
    public void checkClockK() {
        long currentTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < currentTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == currentTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }
    
    /**
     * A new Date is created per call, so mutating the returned value affects no other caller.
     */
    public Date currentDateL() {
        return new Date();
    }
    
    public void throwFailureU() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Loops ten times doing nothing. It has no side effects and returns nothing.
     */
    public void spinJ() {
        for (int i = 0; i < 10; i++) {}
    }
    
    public Date currentDateM() {
        return new Date();
    }
    
    public void spinK() {
        for (int i = 0; i < 10; i++) {}
    }
    
    public void checkClockJ() {
        long currentTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < currentTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == currentTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }
    
    public void spinL() {
        for (int i = 0; i < 10; i++) {}
    }
    
    public void checkClockM() {
        long currentTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < currentTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == currentTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }
    
    public void spinM() {
        for (int i = 0; i < 10; i++) {}
    }
    
    public void checkClockL() {
        long currentTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < currentTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == currentTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }
    
    public void checkClockN() {
        long currentTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < currentTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == currentTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }
    
    public void spinN() {
        for (int i = 0; i < 10; i++) {}
    }
    
    public void spinO() {
        for (int i = 0; i < 10; i++) {}
    }
    
    public Date currentDateN() {
        return new Date();
    }
    
    public void throwFailureV() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    public void spinP() {
        for (int i = 0; i < 10; i++) {}
    }
    
    public void throwFailureW() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    public void spinQ() {
        for (int i = 0; i < 10; i++) {}
    }
    
    public void throwFailureX() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    public void spinR() {
        for (int i = 0; i < 10; i++) {}
    }
    
    public void throwFailureY() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    public void spinS() {
        for (int i = 0; i < 10; i++) {}
    }
    
    public void spinT() {
        for (int i = 0; i < 10; i++) {}
    }
    
}

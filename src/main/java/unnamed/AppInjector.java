/*
 * Static setters that write injected objects into fields of the application object, one setter per
 * field. Each setter only assigns its argument, with no null check, so a null argument clears the
 * field and a later call replaces the earlier value. None of them reads another field, so they can
 * run in any order.
 */
package unnamed;

import androidx.hilt.work.HiltWorkerFactory;

import com.galtaria.mfbyy.PixelPlayApplication;

public abstract class AppInjector {
    /**
     * Stores the worker factory on the application's workerFactory field, separate from the
     * numbered dependency fields below.
     */
    public static void setWorkerFactory(PixelPlayApplication pixelPlayApplication, HiltWorkerFactory hiltWorkerFactory) {
        pixelPlayApplication.workerFactory = hiltWorkerFactory;
    }

    /**
     * All nine numbered setters take the same InjectedDependency type, so the compiler cannot
     * catch a value passed to the wrong numbered setter; only the method name picks which field is
     * written.
     */
    public static void setFirstDependency(PixelPlayApplication pixelPlayApplication, InjectedDependency dependency) {
        pixelPlayApplication.firstDependency = dependency;
    }

    public static void setSecondDependency(PixelPlayApplication pixelPlayApplication, InjectedDependency dependency) {
        pixelPlayApplication.secondDependency = dependency;
    }

    public static void setThirdDependency(PixelPlayApplication pixelPlayApplication, InjectedDependency dependency) {
        pixelPlayApplication.thirdDependency = dependency;
    }

    public static void setFourthDependency(PixelPlayApplication pixelPlayApplication, InjectedDependency dependency) {
        pixelPlayApplication.fourthDependency = dependency;
    }

    public static void setFifthDependency(PixelPlayApplication pixelPlayApplication, InjectedDependency dependency) {
        pixelPlayApplication.fifthDependency = dependency;
    }

    public static void setSixthDependency(PixelPlayApplication pixelPlayApplication, InjectedDependency dependency) {
        pixelPlayApplication.sixthDependency = dependency;
    }

    public static void setSeventhDependency(PixelPlayApplication pixelPlayApplication, InjectedDependency dependency) {
        pixelPlayApplication.seventhDependency = dependency;
    }

    public static void setEighthDependency(PixelPlayApplication pixelPlayApplication, InjectedDependency dependency) {
        pixelPlayApplication.eighthDependency = dependency;
    }

    public static void setNinthDependency(PixelPlayApplication pixelPlayApplication, InjectedDependency dependency) {
        pixelPlayApplication.ninthDependency = dependency;
    }
}

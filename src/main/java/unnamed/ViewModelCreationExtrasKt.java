/*
 * Attaches a Hilt view-model creation callback to CreationExtras. withInitializer copies the given
 * extras into a mutable instance and hands it to putInitializer. putInitializer stores the
 * initializer, wrapped to return a ViewModel, under HiltViewModelFactory's creation-callback key
 * and returns that same object.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.viewmodel.MutableCreationExtras;

import kotlin.jvm.functions.Function1;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

public abstract class ViewModelCreationExtrasKt {
    public static final CreationExtras withInitializer(CreationExtras creationExtras, Function1 initializer) {
        // Copying first leaves the caller's extras unchanged.
        MutableCreationExtras extras = new MutableCreationExtras(creationExtras);
        return putInitializer(extras, initializer);
    }

    public static final CreationExtras putInitializer(MutableCreationExtras mutableCreationExtras, final Function1 initializer) {
        CreationExtras.Key key = HiltViewModelFactory.CREATION_CALLBACK_KEY;
        // Wraps the initializer so that its result is returned as a ViewModel
        final class InitializerFunction extends Lambda implements Function1 {
            public InitializerFunction() {
                super(1);
            }

            @Override
            public final ViewModel invoke(Object creationExtras) {
                // A ClassCastException is thrown here if the initializer returns anything other
                // than a ViewModel.
                return (ViewModel) initializer.invoke(creationExtras);
            }
        }
        // Setting this key again replaces any callback already stored under it.
        mutableCreationExtras.set(key, new InitializerFunction());
        return mutableCreationExtras;
    }
}

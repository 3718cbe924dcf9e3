/*
 * Wraps an already computed value as a Kotlin Lazy that reports itself initialised and never runs
 * an initialiser.
 */
package lanvoro;

import kotlin.InitializedLazyImpl;
import kotlin.Lazy;
import kotlin.LazyKt__LazyJVMKt;

import org.jetbrains.annotations.NotNull;

public abstract class LazyFactory extends LazyKt__LazyJVMKt {
    @NotNull
    public static <T> Lazy<T> lazyOf(T t) {
        return new InitializedLazyImpl<>(t);
    }
}

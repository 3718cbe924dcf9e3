/*
 * Holds the state of the shell that hosts the Flutter UI for one MainActivity; the activity keeps
 * one for its whole life.
 */
package presence;

public final class ShellStateHolder {
}

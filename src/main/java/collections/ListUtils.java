package collections;

/**
 * The same list helpers as lists.ArrayLists, under the name the map point dialogs use.
 */
public final class ListUtils extends lists.ArrayLists {
}

package G.K.g;

/**
 * When a writer added for a GraphML write runs relative to the others: FIRST ones before NORMAL
 * ones before LAST ones, each group in the order added.
 */
public enum WritePriority {
  FIRST, NORMAL, LAST
}

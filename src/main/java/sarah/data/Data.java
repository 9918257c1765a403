package sarah.data;

import com.google.common.base.Preconditions;

/**
 * A data item that operations read and write, known by its name. Items of the same name are equal
 * and hash alike, items are ordered by name, and an item prints as its name.
 */
public final class Data implements Comparable<Data> {

  private final String name;

  public Data(String name) {
    Preconditions.checkNotNull(name);
    this.name = name;
  }

  @Override
  public int compareTo(Data other) {
    return name.compareTo(other.name);
  }

  @Override
  public boolean equals(Object object) {
    return object instanceof Data && name.equals(((Data) object).name);
  }

  @Override
  public int hashCode() {
    return name.hashCode();
  }

  @Override
  public String toString() {
    return name;
  }
}

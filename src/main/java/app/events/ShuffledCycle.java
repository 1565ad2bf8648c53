/*
 * Steps through the indices 0 to count-1 in shuffled order, reshuffling each time the end is
 * passed. select must run first with a count above zero, since next and previous index the list
 * directly and would fail on an empty list.
 */
package app.events;

import java.util.ArrayList;
import java.util.Collections;

import app.render.Disposable;

public final class ShuffledCycle implements Disposable {
  public int position;
  
  public ArrayList<Integer> items = new ArrayList<Integer>();
  
  public final int next() {
    // The item at the current position is kept to stop the next round from starting with it.
    Integer integer = this.items.get(this.position);
    int i = 3;
    this.position++;
    // With 3 items and position 2, the step reaches 3, wraps to 0 and reshuffles. Up to three
    // extra shuffles run if the new first item equals the kept one.
    if (this.position >= this.items.size()) {
      this.position = 0;
      Collections.shuffle(this.items);
      // Reshuffle a few times so the last item does not repeat right away.
      while (this.items.size() > 1 && integer.equals(this.items.get(this.position))) {
        if (i <= 0)
          break; 
        i--;
        Collections.shuffle(this.items);
      } 
    } 
    return ((Integer)this.items.get(this.position)).intValue();
  }
  
  /**
   * Moves back one place and wraps to the last index without reshuffling, so it walks back through
   * the current order.
   */
  public final int previous() {
    this.position--;
    if (this.position < 0)
      this.position = this.items.size() - 1; 
    return ((Integer)this.items.get(this.position)).intValue();
  }
  
  /**
   * Replaces the list with 0 to count-1 shuffled and restarts at the first item; count 0 leaves
   * the list empty.
   */
  public final void select(int count) {
    this.items.clear();
    for (int i = 0; i < count; i++)
      this.items.add(i); 
    Collections.shuffle(this.items);
    this.position = 0;
  }
  
  /**
   * After dispose, items is null and any later call to next, previous or select throws.
   */
  @Override
  public final void dispose() {
    if (this.items != null) {
      this.items.clear();
      this.items = null;
    } 
  }
}

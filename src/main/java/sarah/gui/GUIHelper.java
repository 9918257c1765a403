package sarah.gui;

import com.google.common.base.Preconditions;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * Helper object that assists in Graphical User Interface operations.
 *
 */
public class GUIHelper {
    
    /**
     * @param border The Border to enhance.
     * @param spaceInside The inner space in pixels.
     * @param spaceOutside The outer space in pixels.
     * @return The Border with a certain space of <code>spaceInside</code>
     *         in every direction appended, and a space of <code>spaceOutside</code>
     *         surrounding this whole construct.
     */
    public static Border addBorderSpacing(Border border, int spaceInside, int spaceOutside) {
        
        // A null border fails with a NullPointerException. Negative spacing fails with an
        // IllegalArgumentException.
        Preconditions.checkNotNull(border);
        Preconditions.checkArgument(spaceInside >= 0);
        Preconditions.checkArgument(spaceOutside >= 0);
        // The layers from outside in are outer space, the given border, then inner space. A border
        // with 1-pixel insets, spaceInside 2 and spaceOutside 4 gives 7-pixel insets per side.
        return BorderFactory.createCompoundBorder(
            BorderFactory.createEmptyBorder(spaceOutside,spaceOutside,spaceOutside,spaceOutside),
            BorderFactory.createCompoundBorder(
                border,
                BorderFactory.createEmptyBorder(spaceInside, spaceInside, spaceInside, spaceInside)
            )
        );
        
    }
    
}

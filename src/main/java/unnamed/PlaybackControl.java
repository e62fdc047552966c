/*
 * Declares three callbacks: begin, end, and onChange receiving an int position.
 */
package unnamed;

public interface PlaybackControl {

    void begin();
    void end();
    void onChange(int position);
}

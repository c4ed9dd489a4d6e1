package BackGround;

/**
 * The clouds: a light image high up that drifts slowly against the direction and wraps.
 */
public class Clouds extends Ground {

	public Clouds() {
		super("/res/cl.png", 25, 1, 300);
	}
}

package vn.quaratra.dice;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.MouseJoint;
import com.badlogic.gdx.physics.box2d.joints.MouseJointDef;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * One die: a Box2D body in the screen's world and its drawing. World units are pixels of the
 * parent group times 0.01, as for the walls. faces[n - 1] is face n; while the die rolls it shows
 * faces 1..6 in turn, and once stopped the face it rolled. The backing is drawn under the face.
 * <p>
 * A roll starts the die at one spot and pulls it to another through a mouse joint on the wall
 * body, spinning. It passes through the walls until it is near its spot, then bounces among them
 * and the other dice; it has stopped when the joint holds it still at its spot.
 */
final class DiceActor extends Actor {
	private static final float WORLD_SCALE = 0.01f;
	private static final float FRAME_TIME = 0.05f;

	private final TextureRegionDrawable backing;
	private final TextureRegionDrawable[] faces;
	private final World world;
	private final Body groundBody;
	private final Body body;
	private final Fixture fixture;
	private final Vector2 target = new Vector2();
	private MouseJoint joint;
	private boolean rolling;
	private byte value = 1;
	private float frameTime;
	private int frame;

	DiceActor(TextureRegionDrawable backing, TextureRegionDrawable[] faces, World world, Body groundBody) {
		this.backing = backing;
		this.faces = faces;
		this.world = world;
		this.groundBody = groundBody;
		setSize(faces[0].getMinWidth(), faces[0].getMinHeight());
		setOrigin(getWidth() / 2, getHeight() / 2);

		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		bodyDef.linearDamping = 1.5f;
		bodyDef.angularDamping = 1.5f;
		body = world.createBody(bodyDef);
		CircleShape shape = new CircleShape();
		// A little smaller than the die, so dice laid side by side do not press on each other.
		shape.setRadius(getWidth() * 0.45f * WORLD_SCALE);
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = shape;
		fixtureDef.density = 1;
		fixtureDef.friction = 0.3f;
		fixtureDef.restitution = 0.5f;
		fixture = body.createFixture(fixtureDef);
		shape.dispose();
	}

	/**
	 * Rolls to face value: the die starts with its corner at (fromX, fromY) and comes to rest with
	 * its corner at (toX, toY).
	 */
	void roll(byte value, float fromX, float fromY, float toX, float toY) {
		this.value = value;
		rolling = true;
		frame = 0;
		frameTime = 0;
		fixture.setSensor(true);
		body.setTransform((fromX + getWidth() / 2) * WORLD_SCALE, (fromY + getHeight() / 2) * WORLD_SCALE,
				MathUtils.random(MathUtils.PI2));
		body.setLinearVelocity(0, 0);
		body.setAngularVelocity(MathUtils.randomSign() * MathUtils.random(10f, 20f));
		body.setAwake(true);
		target.set((toX + getWidth() / 2) * WORLD_SCALE, (toY + getHeight() / 2) * WORLD_SCALE);
		MouseJointDef jointDef = new MouseJointDef();
		jointDef.bodyA = groundBody;
		jointDef.bodyB = body;
		jointDef.collideConnected = true;
		jointDef.target.set(body.getPosition());
		jointDef.maxForce = 60f * body.getMass();
		jointDef.frequencyHz = 2;
		jointDef.dampingRatio = 0.5f;
		joint = (MouseJoint) world.createJoint(jointDef);
		joint.setTarget(target);
		syncFromBody();
	}

	boolean isRolling() {
		return rolling;
	}

	/**
	 * Stops any roll and shows the last face, upright, where the actor stands.
	 */
	void reset() {
		if (joint != null) {
			world.destroyJoint(joint);
			joint = null;
		}
		rolling = false;
		fixture.setSensor(false);
		body.setLinearVelocity(0, 0);
		body.setAngularVelocity(0);
		setSize(faces[value - 1].getMinWidth(), faces[value - 1].getMinHeight());
		setOrigin(getWidth() / 2, getHeight() / 2);
		setRotation(0);
		moveBody();
	}

	@Override
	protected void positionChanged() {
		// Outside a roll the body follows the actor.
		if (!rolling) {
			moveBody();
		}
	}

	private void moveBody() {
		body.setTransform((getX() + getWidth() / 2) * WORLD_SCALE, (getY() + getHeight() / 2) * WORLD_SCALE,
				getRotation() * MathUtils.degreesToRadians);
	}

	private void syncFromBody() {
		Vector2 position = body.getPosition();
		super.setPosition(position.x / WORLD_SCALE - getWidth() / 2, position.y / WORLD_SCALE - getHeight() / 2);
		setRotation(body.getAngle() * MathUtils.radiansToDegrees);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (rolling) {
			syncFromBody();
			frameTime += delta;
			if (frameTime >= FRAME_TIME) {
				frameTime = 0;
				frame++;
			}
			float distance = body.getPosition().dst(target);
			// Near its spot the die turns solid and bounces among the walls and the other dice.
			if (fixture.isSensor() && distance < getWidth() * WORLD_SCALE) {
				fixture.setSensor(false);
			}
			// Held still at its spot: the roll is over.
			if (!fixture.isSensor() && distance < 0.05f && body.getLinearVelocity().len() < 0.05f
					&& Math.abs(body.getAngularVelocity()) < 0.2f) {
				world.destroyJoint(joint);
				joint = null;
				body.setLinearVelocity(0, 0);
				body.setAngularVelocity(0);
				rolling = false;
			}
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
		TextureRegionDrawable face = rolling ? faces[frame % 6] : faces[value - 1];
		backing.draw(batch, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(),
				getScaleY(), getRotation());
		face.draw(batch, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(),
				getScaleY(), getRotation());
	}
}

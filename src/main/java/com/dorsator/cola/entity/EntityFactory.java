/*
 * Builds the game's entities: a dynamic can that becomes the Rocket, static wall blocks, pillars,
 * and ring-shaped barriers, each a Box2D body paired with a model instance. Each model is built
 * lazily on first request and cached in a field of this factory, so every later entity of that
 * type shares it. createEntity picks the shape by an integer type, links body, model and entity to
 * each other, and syncs the view once before returning. Disposing the cached models is left to the
 * owner, which reads the model fields directly.
 */
package com.dorsator.cola.entity;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.graphics.g3d.utils.MeshPartBuilder;
import com.badlogic.gdx.graphics.g3d.utils.MeshPartBuilder.VertexInfo;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.dorsator.cola.util.OrientationGuard;
import com.dorsator.engine.audio.AudioManager;

/**
 * The constructor does not set world and controller. Both must be assigned before createEntity,
 * which uses world for every body and controller for every entity.
 */
public final class EntityFactory {
	/**
	 * Fixed when the class is initialised, from OrientationGuard.
	 */
	public static final float rowHeight = OrientationGuard.height();
	public static final float pillarWidth = OrientationGuard.width * 2;
	World world;
	GameController controller;
	/**
	 * Cached on first use by createEntity and shared by every instance of that type; null until
	 * then.
	 */
	Model canModel, blockModel, barrierModel, pillarModel;
	/**
	 * createBody and the barrier case also read bodyDef and fixtureDef, which the constructor
	 * leaves null as well.
	 */
	BodyDef bodyDef;
	FixtureDef fixtureDef;
	FixtureDef sensorDef;
	private ModelBuilder modelBuilder;
	private Skin skin;
	private AssetManager assets;
	private AudioManager sounds;

	public EntityFactory(Skin skin, AssetManager assets, AudioManager sounds) {
		this.modelBuilder = new ModelBuilder();
		this.skin = skin;
		this.assets = assets;
		this.sounds = sounds;
	}

	/**
	 * Sizes are in view units; setAsBox takes half extents in metres, so a width of 50 becomes 50
	 * * 0.5 * 0.01 = 0.25. The shape is disposed once the fixture has been created from it.
	 */
	private Body createBody(float width, float height, boolean dynamic) {
		Body body = this.world.createBody(this.bodyDef);
		BodyType type = dynamic ? BodyType.DynamicBody : BodyType.StaticBody;
		body.setType(type);
		PolygonShape shape = new PolygonShape();
		shape.setAsBox(width * 0.5F * 0.01F, 0.5F * height * 0.01F);
		this.fixtureDef.shape = shape;
		body.createFixture(this.fixtureDef);
		shape.dispose();
		body.setAwake(true);
		return body;
	}

	/**
	 * Types 0, 2, 3 and 4 are handled and any other value throws. x and y are view units and go
	 * through Entity.setPosition.
	 */
	public final Entity createEntity(int entityType, float x, float y) {
		Entity entity;
		ModelInstance instance;
		Body body;
		Node node;
		switch (entityType) {
		// The can: a 50 by 85 side cylinder plus two 2-unit caps placed at plus and minus 42.5,
		// half of 85, so they sit on its ends.
		case 0:
			if (this.canModel == null) {
				Material sideMaterial = new Material(TextureAttribute.createDiffuse(skin.getRegion("can")));
				Material topMaterial = new Material(TextureAttribute.createDiffuse(skin.getRegion("can_top")));
				Material bottomMaterial = new Material(TextureAttribute.createDiffuse(skin.getRegion("can_bottom")));
				ModelBuilder builder = this.modelBuilder;
				builder.begin();
				node = builder.node();
				node.id = "cylinder";
				builder.part("cylinder", GL20.GL_TRIANGLES, Usage.Position | Usage.Normal | Usage.TextureCoordinates, sideMaterial).cylinder(50.0F, 85.0F, 50.0F, 10);
				node = builder.node();
				node.id = "top";
				node.translation.set(0.0F, 42.5F, 0.0F);
				builder.part("top", GL20.GL_TRIANGLES, Usage.Position | Usage.Normal | Usage.TextureCoordinates, topMaterial).cylinder(50.0F, 2.0F, 50.0F, 10);
				node = builder.node();
				node.id = "bottom";
				node.translation.set(0.0F, -42.5F, 0.0F);
				builder.part("bottom", GL20.GL_TRIANGLES, Usage.Position | Usage.Normal | Usage.TextureCoordinates, bottomMaterial).cylinder(50.0F, 2.0F, 50.0F, 10);
				this.canModel = builder.end();
			}

			instance = new ModelInstance(this.canModel);
			body = this.createBody(50.0F, 85.0F, true);
			// Damping slows the spin that the Rocket's angular impulses build up.
			body.setAngularDamping(2.0F);
			entity = new Rocket(this.controller, this.sounds);
			break;
		case 2:
			if (this.blockModel == null) {
				Material material = new Material(ColorAttribute.createDiffuse(Color.GRAY));
				// The block's height is rowHeight, so stacked rows meet with no gap.
				this.blockModel = this.modelBuilder.createBox(30.0F, rowHeight, 30.0F, material, Usage.Position | Usage.Normal);
			}

			instance = new ModelInstance(this.blockModel);
			body = this.createBody(30.0F, rowHeight, false);
			entity = new Entity(this.controller);
			break;
		case 3:
			if (this.pillarModel == null) {
				Material material = new Material(ColorAttribute.createDiffuse(Color.LIME));
				this.pillarModel = this.modelBuilder.createBox(pillarWidth, 300.0F, 500.0F, material, Usage.Position | Usage.Normal);
			}

			instance = new ModelInstance(this.pillarModel);
			body = this.createBody(pillarWidth, 300.0F, false);
			
			entity = new Entity(this.controller);
			break;
		case 4:
			// The barrier model is a gold torus with a metal bar on each side.
			if (this.barrierModel == null) {
				Material goldMaterial = new Material(TextureAttribute.createDiffuse(skin.getRegion("gold")));
				Material metalSurface = new Material(ColorAttribute.createDiffuse(Color.GRAY));
				ModelBuilder builder = this.modelBuilder;
				builder.begin();
				
				node = builder.node();
				node.id = "torus";
				node.rotation.set(new Vector3(1.0F, 0.0F, 0.0F), 90.0F);
				MeshPartBuilder torus = builder.part("torus", GL20.GL_TRIANGLES, Usage.Position | Usage.Normal | Usage.TextureCoordinates, goldMaterial);
				VertexInfo vertex = new VertexInfo();
				vertex.hasNormal = true;
				vertex.hasPosition = true;
				vertex.hasUV = true;
				VertexInfo nextVertex = new VertexInfo();
				nextVertex.hasNormal = true;
				nextVertex.hasPosition = true;
				nextVertex.hasUV = true;
				short previousOuter = 0;
				short previousInner = 0;
				// torus of radius 100 with a tube of radius 20, 20 segments around the tube and 50 around the ring
				for (int ring = 0; ring < 20; ring++) {
					for (int seg = 0; seg <= 50; seg++) {
						int k = 1;
						while (k >= 0) {
							double tube = (ring + k) % 20 + 0.5;
							double around = seg % 50;
							vertex.position.set((float) ((100.0 + 20.0 * Math.cos(6.283185307179586 * tube / 20.0))
									* Math.cos(6.283185307179586 * around / 50.0)),
									(float) ((100.0 + 20.0 * Math.cos(6.283185307179586 * tube / 20.0))
									* Math.sin(6.283185307179586 * around / 50.0)),
									(float) (Math.sin(tube * 6.283185307179586 / 20.0) * 20.0));
							vertex.normal.set(vertex.position).nor();
							vertex.uv.set((float) around / 50.0F, (ring + k) / 20.0F);
							k--;
							double nextTube = (ring + k) % 20 + 0.5;
							nextVertex.position.set((float) ((100.0 + 20.0 * Math.cos(6.283185307179586 * nextTube / 20.0))
									* Math.cos(6.283185307179586 * around / 50.0)),
									(float) ((100.0 + 20.0 * Math.cos(6.283185307179586 * nextTube / 20.0))
									* Math.sin(6.283185307179586 * around / 50.0)),
									(float) (Math.sin(nextTube * 6.283185307179586 / 20.0) * 20.0));
							nextVertex.normal.set(vertex.normal);
							nextVertex.uv.set((float) around / 50.0F, (ring + k) / 20.0F);
							short v1 = torus.vertex(vertex);
							short v2 = torus.vertex(nextVertex);
							torus.rect(previousInner, v2, v1, previousOuter);
							k--;
							previousInner = v2;
							previousOuter = v1;
						}
					}
				}
				// Each bar is a cylinder of length width, turned 90 degrees about Z so it lies
				// along X. Centred at plus or minus (width/2 + 100), its inner end sits at 100, on
				// the torus centre circle.
				node = builder.node();
				node.id = "bar1";
				node.translation.set(-(OrientationGuard.width * 0.5F + 100.0F), 0.0F, 0.0F);
				node.rotation.set(new Vector3(0.0F, 0.0F, 1.0F), 90.0F);
				builder.part("bar1", GL20.GL_TRIANGLES, Usage.Position | Usage.Normal, metalSurface).cylinder(20.0F, OrientationGuard.width, 20.0F, 10);
				node = builder.node();
				node.id = "bar2";
				node.translation.set(OrientationGuard.width * 0.5F + 100.0F, 0.0F, 0.0F);
				node.rotation.set(new Vector3(0.0F, 0.0F, 1.0F), 90.0F);
				builder.part("bar2", GL20.GL_TRIANGLES, Usage.Position | Usage.Normal, metalSurface).cylinder(20.0F, OrientationGuard.width, 20.0F, 10);
				this.barrierModel = builder.end();
				// Applies the node translations and rotations set above to the model's nodes.
				this.barrierModel.calculateTransforms();
			}

			instance = new ModelInstance(this.barrierModel);
			// The barrier body gets two fixtures, one under each bar, leaving the opening between
			// minus and plus 1 m free.
			body = this.world.createBody(this.bodyDef);
			body.setType(BodyType.StaticBody);
			PolygonShape shape = new PolygonShape();
			// Half-height is about 0.1 m, or 10 view units.
			shape.setAsBox(OrientationGuard.width * 0.5F * 0.01F, 0.099999994F);
			Vector2[] vertices = new Vector2[shape.getVertexCount()];

			for (int j = 0; j < vertices.length; j++) {
				vertices[j] = new Vector2();
				shape.getVertex(j, vertices[j]);
				// The first box moves right by (width/2 + 100) * 0.01; with a width of 480 that is
				// 3.4 m, covering bar2.
				vertices[j].x += (OrientationGuard.width * 0.5F + 100.0F) * 0.01F;
			}

			shape.set(vertices);
			this.fixtureDef.shape = shape;
			body.createFixture(this.fixtureDef);

			for (int j = 0; j < vertices.length; j++) {
				// Subtracting twice the offset, (width + 200) * 0.01, moves the same vertices to
				// the mirror position, e.g. 3.4 to -3.4, under bar1.
				vertices[j].x -= (OrientationGuard.width + 200.0F) * 0.01F;
			}

			shape.set(vertices);
			this.fixtureDef.shape = shape;
			body.createFixture(this.fixtureDef);
			shape.dispose();
			body.setAwake(true);
			entity = new Entity(this.controller);
			break;
		default:
			throw new IllegalArgumentException("Unknown id");
		}

		// The body has to be set before setPosition, which then moves the body in metres instead
		// of the model.
		entity.setModelInstance(instance);
		entity.setBody(body);
		entity.setPosition(x, y);
		if (body != null) {
			body.setActive(true);
		}
		if (body != null) {
			// Body and model instance both point back to the entity, so either one leads to its
			// owner.
			body.setUserData(entity);
		}

		instance.userData = entity;
		// Places the model at the body before the first frame.
		entity.update(0.0F);

		return entity;
	}
}

/*
 * Runs a 2D particle effect in a 540-unit-wide design space and draws it as libGDX sprites.
 * Settings come from a property-list file parsed into a map, from another emitter, or from
 * setters. The emitter mode picks one of two settings groups, and the accessors for that group
 * throw when the mode does not match. Each update adds elapsed time to an emission counter and
 * spawns particles with randomized start values. It then advances every live particle, stepping
 * forces in gravity mode or using a closed-form orbit in radius mode, and maps its design position
 * to screen pixels through scaleX and scaleY. A recorded path of (time, position) points places
 * group-mode particles and drives simulate.
 */
package com.qihoo.render.ve.particlesystem;

import android.content.res.Resources;
import android.os.SystemClock;
import android.util.Pair;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class CocosParticleEmitter {

  /**
   * Size of the design coordinate space that path points and particle positions use. Only
   * designWidth feeds the screen scale and the random x of free-mode particles.
   */
  public static int designWidth = 540;
  public static int designHeight = 960;
  /**
   * Design-to-screen factors written by setScreenSize. They stay 0 until it is called, so it must
   * run before addPathPoint or update.
   */
  float scaleX;
  float scaleY;

  private boolean paused;
  /** 最大粒子數 */
  protected int maxParticles;
  /** 計算粒子 */
  protected int particleCount;
  /** 已分配的粒子數 */
  protected int activeParticleCount;
  protected ParticleVector sourcePosition = new ParticleVector();
  /**
   * Half-range of each new particle's random offset on each axis. Each spawn multiplies it by a
   * value in [-1, 1).
   */
  protected ParticleVector sourcePositionVariance = new ParticleVector();
  /** Particle emission rate */
  protected float emissionRate;
  /** Accumulated time not yet used for emitting particles */
  float emitCounter;
  /**  粒子聲明周期 */
  protected float particleLifespan;
  /** 粒子聲明周期差 */
  protected float particleLifespanVariance;
  /** 發射角度 */
  protected float angle;
  // 角度差值
  protected float angleVariance;

  /** Particle start size */
  protected float startParticleSize;
  /** particle start size variance */
  protected float startParticleSizeVariance;
  /** particle finish size */
  protected float finishParticleSize = -1;
  /** particle finish size variance */
  protected float finishParticleSizeVariance;
  /** Emitter duration, -1 means endless */
  protected float duration;
  /** Current emitter position */
  protected ParticleVector position = new ParticleVector();
  /**
   * Samples of (time, design-space position) written by addPathPoint. getPathPointAt and simulate
   * scan them in list order, so times must not decrease.
   */
  List<Pair<Float, ParticleVector>> pathPoints = new ArrayList<Pair<Float, ParticleVector>>();

  /** Start Color Red component	 */
  public float startColorRed;
  /** Start Color Green Component	 */
  public float startColorGreen;
  /** Start Color Blue Component*/
  public float startColorBlue;
  /** Start Color Alpha Component*/
  public float startColorAlpha;
  /** Start Color Red component Variance	 */
  public float startColorVarianceRed;
  /** Start Color Green Component Variance	 */
  public float startColorVarianceGreen;
  /** Start Color Blue Component Variance*/
  public float startColorVarianceBlue;
  /** Start Color Alpha Component Variance*/
  public float startColorVarianceAlpha;
  /** Finish Color Red component	 */
  public float finishColorRed;
  /** Finish Color Green component	 */
  public float finishColorGreen;
  /** Finish Color Blue Component*/
  public float finishColorBlue;
  /** Finish Color Alpha Component*/
  public float finishColorAlpha;
  /** Finish Color Red component Variance	 */
  public float finishColorVarianceRed;
  /** Finish Color Green component  Variance */
  public float finishColorVarianceGreen;
  /** Finish Color Blue Component Variance*/
  public float finishColorVarianceBlue;
  /** Finish Color Alpha Component  Variance*/
  public float finishColorVarianceAlpha;

  /** Particle rotation starting angle	 */
  protected float rotationStart;
  /** Particle rotation starting angle variance */
  protected float rotationStartVariance;
  /** Particle rotation end angle	 */
  protected float rotationEnd;
  /** Particle rotation end angle variance */
  protected float rotationEndVariance;

  /**  Sets the emitter type, 0 = Gravity emitter, 1 = Radius emitter. */
  protected EmitterMode emitterMode;

  /**
   * Only the group that matches emitterMode is read or written. The mode-checked accessors enforce
   * this.
   */
  protected GravityConfig gravityConfig;

  protected RadiusConfig radiusConfig;
  /** The blend function for the particles. */
  public int blendFuncSource, blendFuncDestination;
  /** Particles spawned by this emitter */
  protected ArrayList<Particle> particles;
  /** 是否在更新  */
  protected boolean updating = true;
  /**
   * Decides where a new particle starts. In group mode it also makes the particle's drawn position
   * follow the recorded path.
   */
  protected PositionType positionType = PositionType.POSITION_FREE;
  /**
   * Emission happens only while this is true. In update it also decides whether dead particles are
   * removed from the list.
   */
  boolean active = false;
  protected float elapsedTime;
  /**
   * -1 means no emission step has run since start, so the next step uses timeStep as its delta
   * instead of a difference of times.
   */
  private float previousTime = -1f;
  /**
   * Fixed slice in seconds. It is used for gravity integration, as the first-step delta and as the
   * stride of simulate.
   */
  private float timeStep = 0.05f;
  protected float startTime;

  private Sprite region;

  /**
   * Grid the texture is cut into for frame animation. The 1x1 default gives a single frame.
   */
  int atlasRow = 1;

  int atlasCol = 1;

  /**
   * Extra multiplier applied on top of the size ratio and screen scale in updateParticleVisuals.
   */
  float particleScale = 1.2f;

  int frameRate = 1; // 每幀的毫秒數

  String textureFileName;

  String configPath;

  /**
   * Built by buildAnimation. It must exist before update touches any particle, because every live
   * particle takes its frame from it.
   */
  Animation animation;

  /**
   * Seeded from uptime in initParticles, so two runs with the same settings produce different
   * particles.
   */
  protected Random random;

  /**
   * Gravity-mode settings. At spawn, each particle gets its own copy of these values with variance
   * applied.
   */
  public class GravityConfig {
    /** gravity */
    public ParticleVector gravity;
    /** The speed the particles will use the gravity vector with */
    public float speed;
    /** The speed variance */
    public float speedVariance;
    /** tangential acceleration */
    public float tangentialAcceleration;
    /** tangential acceleration variance */
    public float tangentialAccelVariance;
    /**The radial acceleration (how much speed is added PER SECOND to the speed) of the particles. Only available in 'Gravity' mode. */
    public float radialAcceleration;
    /** The radial acceleration variance **/
    public float radialAccelVariance;
  }

  public enum PositionType {
    POSITION_FREE, POSITION_RELATIVE, POSITION_GROUP,
  }

  public enum EmitterMode {
    MODE_GRAVITY, MODE_RADIUS,
  }

  /**
   * Radius-mode settings. Particles orbit the emitter position, with their radius moving from the
   * max value toward the min value over the lifespan.
   */
  class RadiusConfig {
    /** The maximum radius of the particle emitter (only available in 'Radius' mode) */
    public float maxRadius;
    /** The maximum radius variance of the particle emitter (only available in 'Radius' mode) */
    public float maxRadiusVariance;
    /** The minimum radius of the particles (only available in 'Radius' mode). */
    public float minRadius;
    /** The minimum radius variance of the particles (only available in 'Radius' mode). */
    public float minRadiusVariance;
    /** The constant angular velocity (in degrees per second) of the particles. Only available in 'Radius' mode. */
    public float rotatePerSecond;
    /** The variance of the constant angular velocity of the particles. Only available in 'Radius' mode. */
    public float rotatePerSecondVariance;
  }

  /**
   * Converts a plist value. Float and Integer are returned directly, and String is parsed,
   * throwing NumberFormatException on bad text. Anything else, including null for a missing key,
   * gives 0.
   */
  public float toFloat(Object value) {
    if (value instanceof Float) {
      return (Float) value;
    }
    if (value instanceof String) {
      return Float.parseFloat((String) value);
    }
    if (value instanceof Integer) {
      return (Integer) value;
    }
    return 0;
  }

  /**
   * Same conversion for integers. A Float is truncated toward zero, so 2.9 gives 2. Null or
   * another type gives 0.
   */
  public int toInt(Object value) {
    if (value instanceof Integer) {
      return (Integer) value;
    }
    if (value instanceof String) {
      String text = (String) value;
      return Integer.parseInt(text);
    }
    if (value instanceof Float) {
      return ((Float) value).intValue();
    }
    return 0;
  }

  public void setRegion(Sprite region2) {
    this.region = region2;

  }

  /**
   * Loads the texture from the directory that holds the config file, with mipmaps off. A path that
   * starts with "/" is treated as an absolute filesystem path; any other path is internal. For
   * example, "fx/fire.plist" with "fire.png" loads internal "fx/fire.png".
   */
  protected Texture loadTexture(String configPath2, String textureFileName2) {

    FileHandle fileHandle;
    if (configPath2.startsWith("/")) {
      fileHandle = Gdx.files.absolute(configPath2).parent();
    } else {
      fileHandle = Gdx.files.internal(configPath2).parent();
    }
    fileHandle = fileHandle.child(textureFileName2);
    return new Texture(fileHandle, false);
  }

  /**
   * Capacity of 200 with no texture. region and animation stay null until setRegion and
   * buildAnimation are called.
   */
  public CocosParticleEmitter() {
    initParticles(200);
  }

  public CocosParticleEmitter(int particleCount2) {
    initParticles(particleCount2);
  }

  /**
   * Reads every setting from the plist at configPath2, which is either an absolute file path or an
   * asset path. If the stream cannot be opened, or the root is not a map, the error is only
   * printed. In that case initParticles never runs, so the particle list, random source and
   * settings groups stay null.
   */
  public CocosParticleEmitter(Resources res, String configPath2) {
    this.configPath = configPath2;
    InputStream opener = null;
    try {
      if (configPath2.startsWith("/")) {
        File lookupFile = new File(configPath2);
        opener = new FileInputStream(lookupFile);
      } else {
        opener = res.getAssets().open(configPath2);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    if (opener != null) {
      PListParser configParser = new PListParser(opener);
      if (configParser.parsed && configParser.root instanceof Map<?, ?>) {
        Map<?, ?> particleConfig = (Map<?, ?>) configParser.root;

        Object maxParticlesObj = particleConfig.get("maxParticles");
        // Must come first, because initParticles resets the mode, position type and both settings
        // groups. A missing maxParticles gives a capacity of 0, which means nothing is ever
        // spawned.
        initParticles(toInt(maxParticlesObj));


        /** Sets the emitter type, 0 = Gravity emitter, otherwise Radius emitter. */
        Object emitterMode = particleConfig.get("emitterType");
        int emitterModeValue = toInt(emitterMode);
        // The mode must be set before the mode-specific setters below, since those throw
        // RuntimeException on a mismatch.
        setEmitterMode(emitterModeValue == 0 ? EmitterMode.MODE_GRAVITY : EmitterMode.MODE_RADIUS);

        Object positionType = particleConfig.get("positionType");
        // Only an integer value is read. 0 gives free, 1 gives relative, and any other integer
        // gives group. An absent key keeps the free type set by initParticles.
        if (positionType instanceof Integer) {
          int positionTypeValue = (Integer) positionType;
          if (positionTypeValue == 0) {
            setPositionType(PositionType.POSITION_FREE);
          } else if (positionTypeValue == 1) {
            setPositionType(PositionType.POSITION_RELATIVE);
          } else {
            setPositionType(PositionType.POSITION_GROUP);
          }
        }

        Object sourcePositionXO = particleConfig.get("sourcePositionx");
        Object sourcePositionYO = particleConfig.get("sourcePositiony");

        setSourcePosition(toFloat(sourcePositionXO), toFloat(sourcePositionYO));

        // Only the active mode's keys are read. The other group keeps the zero defaults from
        // initParticles.
        if (getEmitterMode() == EmitterMode.MODE_GRAVITY) {
          Object radialAcceleration = particleConfig.get("radialAcceleration");
          Object tangentialAcceleration = particleConfig.get("tangentialAcceleration");
          setRadialAcceleration(toFloat(radialAcceleration));
          setTangentialAcceleration(toFloat(tangentialAcceleration));
          Object gravityx = particleConfig.get("gravityx");
          Object gravityy = particleConfig.get("gravityy");
          setGravity(new ParticleVector(toFloat(gravityx), toFloat(gravityy)));
          Object speedVariance = particleConfig.get("speedVariance");
          setSpeedVariance(toFloat(speedVariance));
          Object speed = particleConfig.get("speed");
          setSpeed(toFloat(speed));
          setRadialAccelVariance(toFloat(particleConfig.get("radialAccelVariance")));
          setTangentialAccelVariance(toFloat(particleConfig.get("tangentialAccelVariance")));
        } else {
          setMaxRadius(toFloat(particleConfig.get("maxRadius")));
          setMinRadius(toFloat(particleConfig.get("minRadius")));
          setMaxRadiusVariance(toFloat(particleConfig.get("maxRadiusVariance")));
          setMinRadiusVariance(toFloat(particleConfig.get("minRadiusVariance")));

          setRotatePerSecond(toFloat(particleConfig.get("rotatePerSecond")));
          setRotatePerSecondVariance(toFloat(particleConfig.get("rotatePerSecondVariance")));
        }

        setAngle(toFloat(particleConfig.get("angle")));
        setAngleVariance(toFloat(particleConfig.get("angleVariance")));
        setRotationStart(toFloat(particleConfig.get("rotationStart")));
        setRotationStartVariance(toFloat(particleConfig.get("rotationStartVariance")));
        setRotationEnd(toFloat(particleConfig.get("rotationEnd")));
        setRotationEndVariance(toFloat(particleConfig.get("rotationEndVariance")));
        setStartParticleSize(toFloat(particleConfig.get("startParticleSize")));
        setStartParticleSizeVariance(toFloat(particleConfig.get("startParticleSizeVariance")));
        setFinishParticleSize(toFloat(particleConfig.get("finishParticleSize")));
        setFinishParticleSizeVariance(toFloat(particleConfig.get("finishParticleSizeVariance")));
        setParticleLifespan(toFloat(particleConfig.get("particleLifespan")));
        setParticleLifespanVariance(toFloat(particleConfig.get("particleLifespanVariance")));
        // Both blend factors become -1 when the key is absent or not an integer.
        blendFuncSource = -1;
        Object blendFunc = particleConfig.get("blendFuncSource");
        if (blendFunc instanceof Integer) {
          blendFuncSource = (Integer) blendFunc;
        }
        blendFuncDestination = -1;
        blendFunc = particleConfig.get("blendFuncDestination");
        if (blendFunc instanceof Integer) {
          blendFuncDestination = (Integer) blendFunc;
        }
        Object sourcePositionVariancex = particleConfig.get("sourcePositionVariancex");
        Object sourcePositionVariancey = particleConfig.get("sourcePositionVariancey");
        setSourcePositionVariance(new ParticleVector(toFloat(sourcePositionVariancex), toFloat(sourcePositionVariancey)));
        // A duration of -1 means the emitter never stops by itself. A missing key gives 0.
        setDuration(toFloat(particleConfig.get("duration")));

        Object startColorAlpha = particleConfig.get("startColorAlpha");
        Object startColorRed = particleConfig.get("startColorRed");
        Object startColorGreen = particleConfig.get("startColorGreen");
        Object startColorBlue = particleConfig.get("startColorBlue");
        // The setters take alpha first, then red, green and blue.
        setStartColor(toFloat(startColorAlpha), toFloat(startColorRed), toFloat(startColorGreen),
            toFloat(startColorBlue));
        Object startColorVarianceAlpha = particleConfig.get("startColorVarianceAlpha");
        Object startColorVarianceRed = particleConfig.get("startColorVarianceRed");
        Object startColorVarianceGreen = particleConfig.get("startColorVarianceGreen");
        Object startColorVarianceBlue = particleConfig.get("startColorVarianceBlue");
        setStartColorVariance(toFloat(startColorVarianceAlpha), toFloat(startColorVarianceRed),
            toFloat(startColorVarianceGreen), toFloat(startColorVarianceBlue));
        Object finishColorAlpha = particleConfig.get("finishColorAlpha");
        Object finishColorRed = particleConfig.get("finishColorRed");
        Object finishColorGreen = particleConfig.get("finishColorGreen");
        Object finishColorBlue = particleConfig.get("finishColorBlue");
        setFinishColor(toFloat(finishColorAlpha), toFloat(finishColorRed), toFloat(finishColorGreen),
            toFloat(finishColorBlue));
        Object finishColorVarianceAlpha = particleConfig.get("finishColorVarianceAlpha");
        Object finishColorVarianceRed = particleConfig.get("finishColorVarianceRed");
        Object finishColorVarianceGreen = particleConfig.get("finishColorVarianceGreen");
        Object finishColorVarianceBlue = particleConfig.get("finishColorVarianceBlue");
        setFinishColorVariance(toFloat(finishColorVarianceAlpha), toFloat(finishColorVarianceRed),
            toFloat(finishColorVarianceGreen), toFloat(finishColorVarianceBlue));

        // Chosen so that the steady state roughly fills the capacity. For example, 200 particles
        // with a 2.0 s lifespan gives 100 particles per second, one every 0.01 s.
        emissionRate = maxParticles / particleLifespan;

        Object textureFileName2 = particleConfig.get("textureFileName");
        // Without a string textureFileName, region and animation are left null.
        if (textureFileName2 instanceof String) {
          this.textureFileName = (String) textureFileName2;
          Texture texture = loadTexture(configPath2, this.textureFileName);
          Sprite sprite = new Sprite(texture);
          // Each of atlasRow, atlasCol and frameRate is read only when present as an integer;
          // otherwise the field default stays.
          if (particleConfig.get("atlasRow") instanceof Integer) {
            this.atlasRow = (Integer) particleConfig.get("atlasRow");
          }
          if (particleConfig.get("atlasCol") instanceof Integer) {
            this.atlasCol = (Integer) particleConfig.get("atlasCol");
          }
          if (particleConfig.get("frameRate") instanceof Integer) {
            this.frameRate = (Integer) particleConfig.get("frameRate");
          }
          // The region must be set before buildAnimation, which splits it into frames.
          setRegion(sprite);
          buildAnimation();

        }
      }
    }
  }

  /**
   * Copies the settings of another emitter and builds its own texture through reload. Particles,
   * path points, scale factors and particleScale are not copied, so setScreenSize must be called
   * on the copy. The mode is set before the mode-specific setters for the same reason as in the
   * file constructor.
   */
  public CocosParticleEmitter(CocosParticleEmitter emitter) {
    initParticles(emitter.getMaxParticles());

    setEmitterMode(emitter.getEmitterMode());

    setPositionType(emitter.getPositionType());

    setSourcePosition(emitter.getPosition().x, emitter.getPosition().y);

    if (getEmitterMode() == EmitterMode.MODE_GRAVITY) {

      setRadialAcceleration(emitter.getRadialAcceleration());
      setRadialAccelVariance(emitter.getRadialAccelVariance());
      setTangentialAcceleration(emitter.getTangentialAcceleration());
      setTangentialAccelVariance(emitter.getTangentialAccelVariance());

      // setGravity keeps the vector object it is given, so both emitters hold the same gravity
      // instance.
      setGravity(emitter.getGravity());
      setSpeedVariance(emitter.getSpeedVariance());
      setSpeed(emitter.getSpeed());
    } else {
      setMaxRadius(emitter.getMaxRadius());
      setMaxRadiusVariance(emitter.getMaxRadiusVariance());
      setMinRadius(emitter.getMinRadius());
      setMinRadiusVariance(emitter.getMinRadiusVariance());

      setRotatePerSecond(emitter.getRotatePerSecond());
      setRotatePerSecondVariance(emitter.getRotatePerSecondVariance());
    }

    setAngle(emitter.getAngle());
    setAngleVariance(emitter.getAngleVariance());

    setRotationStart(emitter.getRotationStart());
    setRotationStartVariance(emitter.getRotationStartVariance());
    setRotationEnd(emitter.getRotationEnd());
    setRotationEndVariance(emitter.getRotationEndVariance());

    setStartParticleSize(emitter.getStartParticleSize());
    setFinishParticleSize(emitter.getFinishParticleSize());
    setStartParticleSizeVariance(emitter.getStartParticleSizeVariance());
    setFinishParticleSizeVariance(emitter.getFinishParticleSizeVariance());

    setParticleLifespan(emitter.getParticleLifespan());
    setParticleLifespanVariance(emitter.getParticleLifespanVariance());
    this.blendFuncDestination = emitter.blendFuncDestination;
    this.blendFuncSource = emitter.blendFuncSource;

    setSourcePositionVariance(emitter.getSourcePositionVariance());
    setDuration(emitter.getDuration());

    setStartColor(emitter.startColorAlpha, emitter.startColorRed, emitter.startColorGreen,
        emitter.startColorBlue);

    setStartColorVariance(emitter.startColorVarianceAlpha, emitter.startColorVarianceRed,
        emitter.startColorVarianceGreen, emitter.startColorVarianceBlue);

    setFinishColor(emitter.finishColorAlpha, emitter.finishColorRed, emitter.finishColorGreen,
        emitter.finishColorBlue);
    setFinishColorVariance(emitter.finishColorVarianceAlpha, emitter.finishColorVarianceRed,
        emitter.finishColorVarianceGreen, emitter.finishColorVarianceBlue);
    // The emission rate is copied as it is, not recomputed from capacity and lifespan.
    setEmissionRate(emitter.getEmissionRate());
    this.frameRate = emitter.frameRate;
    this.atlasCol = emitter.atlasCol;
    this.atlasRow = emitter.atlasRow;
    this.configPath = emitter.configPath;
    this.textureFileName = emitter.textureFileName;
    // reload needs region already set. It makes a new Texture from the source's texture data, or
    // loads it from configPath and textureFileName.
    setRegion(emitter.getRegion());
    reload();
  }

  public Sprite getRegion() {
    return region;
  }

  /**
   * 初始化粒子容器
   *
   * @param maxParticles2
   */
  protected void initParticles(int maxParticles2) {

    // Only a negative count throws. A count of 0 is accepted, but isFull is then true from the
    // start and no particle ever spawns.
    if (maxParticles2 < 0) {
      throw new IllegalArgumentException("Number of particle can't be 0!");
    }

    // Replaces the particle list, position, random source and both settings groups, so any earlier
    // particles and mode settings are dropped.
    particles = new ArrayList<Particle>(maxParticles2);
    position = new ParticleVector();
    random = new Random(SystemClock.uptimeMillis());
    gravityConfig = new GravityConfig();
    radiusConfig = new RadiusConfig();

    this.maxParticles = maxParticles2;
    // particleCount starts at the capacity and grows by one on every spawn. It is separate from
    // activeParticleCount.
    particleCount = maxParticles2;

    // 位置
    positionType = PositionType.POSITION_FREE;
    // 模式
    emitterMode = EmitterMode.MODE_GRAVITY;

  }

  /**
   * 添加軌跡點
   *
   * @param gameTime
   * @param curX
   * @param curY
   */
  public void addPathPoint(float gameTime, float curX, float curY) {
    // Converts screen coordinates to design coordinates by dividing by the scale. The emitter
    // position is updated even when the point itself is skipped below.
    position.set(curX / scaleX, curY / scaleY);

    // Only the last point is compared, and only once at least two points exist. A second point
    // with the same time as the first is still added: times [0.5] plus 0.5 gives [0.5, 0.5], but a
    // further 0.5 is then skipped.
    if (pathPoints.size() > 1 && pathPoints.get(pathPoints.size() - 1).first == gameTime) {
      return;
    }
    pathPoints.add(new Pair<Float, ParticleVector>(gameTime, new ParticleVector(curX / scaleX, curY / scaleY)));
  }

  /**
   * Returns the live list, so changes made by the caller affect the emitter.
   */
  public List<Pair<Float, ParticleVector>> getPathPoints() {
    return pathPoints;
  }

  public void setPathPoints(List<Pair<Float, ParticleVector>> pathPoints2) {
    this.pathPoints = pathPoints2;
  }

  /**
   * Returns the last point whose time is at or before gameTime, stopping at the first later one.
   * The list must be in ascending time order. For points at 0, 1 and 2, a query of 1.5 gives the
   * point at 1. A query of -1, or an empty list, gives null.
   */
  public ParticleVector getPathPointAt(float gameTime) {
    ParticleVector now = null;
    for (Pair<Float, ParticleVector> point : pathPoints) {
      if (point.first > gameTime) {
        break;
      }
      now = point.second;
    }
    return now;
  }

  /**
   * 切線加速度
   *
   * @param tangentialAcceleration2
   */
  public void setTangentialAcceleration(float tangentialAcceleration2) {
    // Every gravity-group getter and setter from here to getSpeedVariance throws RuntimeException
    // unless the mode is gravity, so switch the mode first.
    requireMode(emitterMode == EmitterMode.MODE_GRAVITY, "Particle Mode should be Gravity");
    gravityConfig.tangentialAcceleration = tangentialAcceleration2;
  }

  /** 切線加速度 */
  public float getTangentialAcceleration() {
    requireMode(emitterMode == EmitterMode.MODE_GRAVITY, "Particle Mode should be Gravity");
    return gravityConfig.tangentialAcceleration;
  }

  /** 切線加速度  变量 */
  public void setTangentialAccelVariance(float tangentialAccelVariance) {
    requireMode(emitterMode == EmitterMode.MODE_GRAVITY, "Particle Mode should be Gravity");
    gravityConfig.tangentialAccelVariance = tangentialAccelVariance;
  }

  /** 切線加速度  变量 */
  public float getTangentialAccelVariance() {
    requireMode(emitterMode == EmitterMode.MODE_GRAVITY, "Particle Mode should be Gravity");
    return gravityConfig.tangentialAccelVariance;
  }

  /** 加速度 */
  public void setRadialAcceleration(float radialAcceleration2) {
    requireMode(emitterMode == EmitterMode.MODE_GRAVITY, "Particle Mode should be Gravity");
    gravityConfig.radialAcceleration = radialAcceleration2;
  }

  public float getRadialAcceleration() {
    requireMode(emitterMode == EmitterMode.MODE_GRAVITY, "Particle Mode should be Gravity");
    return gravityConfig.radialAcceleration;
  }

  /** 加速度  变量 */
  public void setRadialAccelVariance(float radialAccelVariance) {
    requireMode(emitterMode == EmitterMode.MODE_GRAVITY, "Particle Mode should be Gravity");
    gravityConfig.radialAccelVariance = radialAccelVariance;
  }

  public float getRadialAccelVariance() {
    requireMode(emitterMode == EmitterMode.MODE_GRAVITY, "Particle Mode should be Gravity");
    return gravityConfig.radialAccelVariance;
  }

  /** 重力 */
  public void setGravity(ParticleVector gravity2) {
    requireMode(emitterMode == EmitterMode.MODE_GRAVITY, "Particle Mode should be Gravity");
    gravityConfig.gravity = gravity2;
  }

  /** 重力 */
  public ParticleVector getGravity() {
    requireMode(emitterMode == EmitterMode.MODE_GRAVITY, "Particle Mode should be Gravity");
    return gravityConfig.gravity;
  }

  /** 速度 */
  public void setSpeed(float speed) {
    requireMode(emitterMode == EmitterMode.MODE_GRAVITY, "Particle Mode should be Gravity");
    gravityConfig.speed = speed;
  }

  /** 速度 */
  public float getSpeed() {
    requireMode(emitterMode == EmitterMode.MODE_GRAVITY, "Particle Mode should be Gravity");
    return gravityConfig.speed;
  }

  /** 速度 */
  public void setSpeedVariance(float speedVariance) {
    requireMode(emitterMode == EmitterMode.MODE_GRAVITY, "Particle Mode should be Gravity");
    gravityConfig.speedVariance = speedVariance;
  }

  /** 速度 */
  public float getSpeedVariance() {
    requireMode(emitterMode == EmitterMode.MODE_GRAVITY, "Particle Mode should be Gravity");
    return gravityConfig.speedVariance;
  }

  /** 最大半徑 */
  public void setMaxRadius(float maxRadius) {
    // Every radius-group getter and setter from here to getRotatePerSecondVariance throws
    // RuntimeException unless the mode is radius.
    requireMode(emitterMode == EmitterMode.MODE_RADIUS, "Particle Mode should be Radius");
    radiusConfig.maxRadius = maxRadius;
  }

  public float getMaxRadius() {
    requireMode(emitterMode == EmitterMode.MODE_RADIUS, "Particle Mode should be Radius");
    return radiusConfig.maxRadius;
  }

  public void setMaxRadiusVariance(float maxRadiusVariance) {
    requireMode(emitterMode == EmitterMode.MODE_RADIUS, "Particle Mode should be Radius");
    radiusConfig.maxRadiusVariance = maxRadiusVariance;
  }

  public float getMaxRadiusVariance() {
    requireMode(emitterMode == EmitterMode.MODE_RADIUS, "Particle Mode should be Radius");
    return radiusConfig.maxRadiusVariance;
  }

  public void setMinRadius(float minRadius2) {
    requireMode(emitterMode == EmitterMode.MODE_RADIUS, "Particle Mode should be Radius");
    radiusConfig.minRadius = minRadius2;
  }

  public float getMinRadius() {
    requireMode(emitterMode == EmitterMode.MODE_RADIUS, "Particle Mode should be Radius");
    return radiusConfig.minRadius;
  }

  public void setMinRadiusVariance(float minRadiusVariance) {
    requireMode(emitterMode == EmitterMode.MODE_RADIUS, "Particle Mode should be Radius");
    radiusConfig.minRadiusVariance = minRadiusVariance;
  }

  public float getMinRadiusVariance() {
    requireMode(emitterMode == EmitterMode.MODE_RADIUS, "Particle Mode should be Radius");
    return radiusConfig.minRadiusVariance;
  }

  public void setRotatePerSecond(float degrees) {
    requireMode(emitterMode == EmitterMode.MODE_RADIUS, "Particle Mode should be Radius");
    radiusConfig.rotatePerSecond = degrees;
  }

  public float getRotatePerSecond() {
    requireMode(emitterMode == EmitterMode.MODE_RADIUS, "Particle Mode should be Radius");
    return radiusConfig.rotatePerSecond;
  }

  public void setRotatePerSecondVariance(float degrees) {
    requireMode(emitterMode == EmitterMode.MODE_RADIUS, "Particle Mode should be Radius");
    radiusConfig.rotatePerSecondVariance = degrees;
  }

  public float getRotatePerSecondVariance() {
    requireMode(emitterMode == EmitterMode.MODE_RADIUS, "Particle Mode should be Radius");
    return radiusConfig.rotatePerSecondVariance;
  }

  public boolean isActive() {
    return active;
  }

  public int getActiveParticleCount() {
    return activeParticleCount;
  }

  public float getDuration() {
    return duration;
  }

  public void setDuration(float duration2) {
    this.duration = duration2;
  }

  public ParticleVector getPosition() {
    return position;
  }

  public ParticleVector getSourcePosition() {
    return sourcePosition;
  }

  public void setSourcePosition(ParticleVector sourcePosition2) {
    // Copies the components into the existing vector, so the caller's object is not kept.
    this.sourcePosition.set(sourcePosition2.x, sourcePosition2.y);
  }

  public void setSourcePosition(float x, float y) {
    this.sourcePosition.set(x, y);
  }

  public ParticleVector getSourcePositionVariance() {
    return sourcePositionVariance;
  }

  public void setSourcePositionVariance(ParticleVector sourcePositionVariance2) {
    // Copies the components into the existing vector instead of keeping the argument.
    this.sourcePositionVariance.set(sourcePositionVariance2.x, sourcePositionVariance2.y);
  }

  public float getParticleLifespan() {
    return particleLifespan;
  }

  public void setParticleLifespan(float particleLifespan2) {
    this.particleLifespan = particleLifespan2;
  }

  public float getParticleLifespanVariance() {
    return particleLifespanVariance;
  }

  public void setParticleLifespanVariance(float particleLifespanVariance2) {
    this.particleLifespanVariance = particleLifespanVariance2;
  }

  public float getAngle() {
    return angle;
  }

  public void setAngle(float angle2) {
    this.angle = angle2;
  }

  public float getAngleVariance() {
    return angleVariance;
  }

  public void setAngleVariance(float angleVariance2) {
    this.angleVariance = angleVariance2;
  }

  public float getStartParticleSize() {
    return startParticleSize;
  }

  public void setStartParticleSize(float startParticleSize2) {
    this.startParticleSize = startParticleSize2;
  }

  public float getStartParticleSizeVariance() {
    return startParticleSizeVariance;
  }

  public void setStartParticleSizeVariance(float startParticleSizeVariance2) {
    this.startParticleSizeVariance = startParticleSizeVariance2;
  }

  public float getFinishParticleSize() {
    return finishParticleSize;
  }

  /**
   * A negative value, such as the default -1, makes particles keep their start size.
   */
  public void setFinishParticleSize(float finishParticleSize2) {
    this.finishParticleSize = finishParticleSize2;
  }

  public float getFinishParticleSizeVariance() {
    return finishParticleSizeVariance;
  }

  public void setFinishParticleSizeVariance(float finishParticleSizeVariance2) {
    this.finishParticleSizeVariance = finishParticleSizeVariance2;
  }

  /**
   * Alpha comes first in every color setter here, unlike the red-green-blue-alpha field order.
   */
  public void setStartColor(float alpha, float red, float green, float blue) {
    this.startColorAlpha = alpha;
    this.startColorRed = red;
    this.startColorGreen = green;
    this.startColorBlue = blue;
  }

  public void setStartColorVariance(float alpha, float red, float green, float blue) {
    this.startColorVarianceAlpha = alpha;
    this.startColorVarianceRed = red;
    this.startColorVarianceGreen = green;
    this.startColorVarianceBlue = blue;
  }

  public void setFinishColor(float alpha, float red, float green, float blue) {
    this.finishColorAlpha = alpha;
    this.finishColorRed = red;
    this.finishColorGreen = green;
    this.finishColorBlue = blue;
  }

  public void setFinishColorVariance(float alpha, float red, float green, float blue) {
    this.finishColorVarianceAlpha = alpha;
    this.finishColorVarianceRed = red;
    this.finishColorVarianceGreen = green;
    this.finishColorVarianceBlue = blue;
  }

  public float getRotationStart() {
    return rotationStart;
  }

  public void setRotationStart(float rotationStart2) {
    this.rotationStart = rotationStart2;
  }

  public float getRotationStartVariance() {
    return rotationStartVariance;
  }

  public void setRotationStartVariance(float rotationStartVariance2) {
    this.rotationStartVariance = rotationStartVariance2;
  }

  public float getRotationEnd() {
    return rotationEnd;
  }

  public void setRotationEnd(float rotationEnd2) {
    this.rotationEnd = rotationEnd2;
  }

  public float getRotationEndVariance() {
    return rotationEndVariance;
  }

  public void setRotationEndVariance(float rotationEndVariance2) {
    this.rotationEndVariance = rotationEndVariance2;
  }

  public float getEmissionRate() {
    return emissionRate;
  }

  public void setEmissionRate(float emissionRate2) {
    // Nothing else recomputes this. Only the file constructor derives it from capacity and
    // lifespan.
    this.emissionRate = emissionRate2;
  }

  public int getMaxParticles() {
    return maxParticles;
  }

  /**
   * The positionType of the emitter
   *
   * @return positionType
   */
  public PositionType getPositionType() {
    return positionType;
  }

  public void setPositionType(PositionType positionType2) {
    this.positionType = positionType2;
  }

  public EmitterMode getEmitterMode() {
    return emitterMode;
  }

  public void setEmitterMode(EmitterMode emitterMode2) {
    // Switching mode leaves the other group's values in place but makes its accessors throw.
    this.emitterMode = emitterMode2;
  }

  protected boolean spawnParticle(float gameTime) {
    // Returns false once activeParticleCount has reached maxParticles.
    if (isFull()) {
      return false;
    }
    // Every spawn allocates a new Particle and appends it to the list. Dead particles are not
    // reused; update removes them from the list.
    Particle particle = new Particle(region);

    particleCount += 1;
    particles.add(particle);

    // 设置初始信息
    initParticle(particle, gameTime);
    // Incremented only after the particle is initialized, so isFull sees the new count on the next
    // spawn.
    activeParticleCount++;
    return true;
  }

  /**
   * 单个粒子初始化时
   *
   * @param particle2
   * @param gameTime
   */
  protected void initParticle(Particle particle2, float gameTime) {
    // Every per-second delta set below is later multiplied by the particle's age, gameTime minus
    // birthTime.
    particle2.birthTime = gameTime;
    // 初始位置
    particle2.position = new ParticleVector(position);

    // 生命周期
    particle2.lifespan = particleLifespan + particleLifespanVariance * nextSignedRandom();

    // Make sure the particle doesnt give minus value
    particle2.lifespan = Math.max(0, particle2.lifespan);


    // 位置 X和Y
    particle2.offset.x = sourcePositionVariance.x * nextSignedRandom();
    particle2.offset.y = sourcePositionVariance.y * nextSignedRandom();


    // 颜色R G B A
    particle2.startRed = ParticleMath.clamp(
        startColorRed + startColorVarianceRed * nextSignedRandom(), 0f, 1f);
    particle2.startGreen = ParticleMath.clamp(startColorGreen + startColorVarianceGreen * nextSignedRandom(), 0f,
        1f);
    particle2.startBlue = ParticleMath.clamp(startColorBlue + startColorVarianceBlue * nextSignedRandom(), 0f, 1f);
    particle2.startAlpha = ParticleMath.clamp(
        startColorAlpha + startColorVarianceAlpha * nextSignedRandom(), 0f, 1f);

    // 终止颜色 R G B A
    float finishRed = ParticleMath.clamp(
        finishColorRed + finishColorVarianceRed * nextSignedRandom(), 0f, 1f);
    float finishGreen = ParticleMath.clamp(
        finishColorGreen + finishColorVarianceGreen * nextSignedRandom(), 0f,
        1f);
    float finishBlue = ParticleMath.clamp(
        finishColorBlue + finishColorVarianceBlue * nextSignedRandom(), 0f, 1f);
    float finishAlpha = ParticleMath.clamp(
        finishColorAlpha + finishColorVarianceAlpha * nextSignedRandom(), 0f, 1f);
    // Rates per second that bring each channel from start to finish exactly at age = lifespan. For
    // example, alpha going from 1 to 0 over 2 s gives -0.5 per second.
    particle2.deltaRed = (finishRed - particle2.startRed) / particle2.lifespan;// 颜色渐变跟声明周期一致
    particle2.deltaGreen = (finishGreen - particle2.startGreen) / particle2.lifespan;
    particle2.deltaBlue = (finishBlue - particle2.startBlue) / particle2.lifespan;
    particle2.deltaAlpha = (finishAlpha - particle2.startAlpha) / particle2.lifespan;

    // 大小
    float startS = Math.max(0, startParticleSize + startParticleSizeVariance * nextSignedRandom());
    // A zero start size is replaced by 1, because updateParticleVisuals divides by startSize.
    if (startS == 0) {
      startS = 1;
    }
    particle2.startSize = startS;
    particle2.size = startS;
    if (finishParticleSize < 0) {
      particle2.deltaSize = 0;
    } else {
      float endS = Math.max(0, finishParticleSize + finishParticleSizeVariance * nextSignedRandom());
      particle2.deltaSize = (endS - startS) / particle2.lifespan;// 大小渐变跟声明周期一致
    }

    // Start and end rotation are each randomized, and the rotation is interpolated linearly over
    // the lifespan.
    float startA = rotationStart + rotationStartVariance * nextSignedRandom();
    float endA = rotationEnd + rotationEndVariance * nextSignedRandom();
    particle2.startRotation = startA;
    particle2.deltaRotation = (endA - startA) / particle2.lifespan; // 角度变化跟声明周期一致

    // Group mode uses the emitter position only for the initial bounds, since the drawn position
    // comes from the path. Relative mode adds the random offset. Free mode picks x uniformly in
    // [0, designWidth) and takes y from the emitter plus the offset.
    if (positionType == PositionType.POSITION_GROUP) {
      particle2.startPosition = new ParticleVector(position);
    } else if (positionType == PositionType.POSITION_RELATIVE) {
      particle2.startPosition = new ParticleVector(position.x + particle2.offset.x, position.y
          + particle2.offset.y);
    } else {
      particle2.startPosition = new ParticleVector(designWidth * nextRandom(), position.y
          + particle2.offset.y);
    }

    // 发射角度
    float angle2 = (float) Math.toRadians(angle + angleVariance
        * nextSignedRandom());
    if (emitterMode == EmitterMode.MODE_GRAVITY) {
      // The unit direction times the speed gives the initial velocity. For example, 90° at speed
      // 100 gives about (0, 100) design units per second.
      ParticleVector v = new ParticleVector((float) Math.cos(angle2),
          (float) Math.sin(angle2));
      float speed = gravityConfig.speed + gravityConfig.speedVariance
          * nextSignedRandom();
      particle2.gravityMode.initialVelocity = ParticleVector.multiply(v, speed);

      particle2.gravityMode.radialAccel = gravityConfig.radialAcceleration + gravityConfig.radialAccelVariance
          * nextSignedRandom();
      particle2.gravityMode.tangentialAccel = gravityConfig.tangentialAcceleration
          + gravityConfig.tangentialAccelVariance * nextSignedRandom();

    } else {
      float startRadius = radiusConfig.maxRadius + radiusConfig.maxRadiusVariance
          * nextSignedRandom();
      float endRadius = radiusConfig.minRadius + radiusConfig.minRadiusVariance
          * nextSignedRandom();
      particle2.radiusMode.radius = startRadius;
      // Tests the configured minRadius, not the randomized end radius. A negative value keeps the
      // radius constant.
      if (radiusConfig.minRadius < 0) {
        particle2.radiusMode.deltaRadius = 0;
      } else {
        particle2.radiusMode.deltaRadius = (endRadius - startRadius) / particle2.lifespan;
      }

      particle2.radiusMode.angle = angle2;
      // The configured rate is in degrees per second and is stored as radians per second.
      particle2.radiusMode.degreesPerSecond = (float) Math.toRadians(radiusConfig.rotatePerSecond + radiusConfig.rotatePerSecondVariance
          * nextSignedRandom());
    }

    // Sizes the sprite to startSize. The scale set later in updateParticleVisuals is relative to
    // this size.
    particle2.setBounds(particle2.startPosition.x, particle2.startPosition.y, particle2.startSize, particle2.startSize);
    particle2.setOriginCenter();
  }

  public void startIfInactive(float gameTime) {
    if (!active) {
      start(gameTime);
    }
  }

  public void restart() {
    // Does nothing when inactive. When active, clearParticles sets active back to true and stop
    // then clears it, leaving an empty, inactive emitter until start is called.
    if (active) {
      clearParticles();
      stop();
    }
  }

  public void start(float gameTime) {
    // Resets the timing. previousTime of -1 makes the first emission step use timeStep as its
    // delta.
    active = true;
    elapsedTime = 0;
    startTime = gameTime;
    previousTime = -1;
    emitCounter = 0;
  }

  public void stop() {
    // Setting elapsedTime to duration ends emission but leaves existing particles in the list.
    active = false;
    elapsedTime = duration;
    emitCounter = 0;
  }

  public void clearParticles() {
    // Sets active to true without resetting startTime, previousTime or emitCounter. Each
    // particle's lifespan is zeroed before the list is emptied.
    active = true;
    elapsedTime = 0;
    for (Particle particle : particles) {
      particle.lifespan = 0;
    }
    activeParticleCount = 0;
    particles.clear();
  }

  protected boolean isFull() {
    // An equality test. The spawn loops never push the count past maxParticles.
    return (activeParticleCount == maxParticles);
  }

  /**
   * gameTime is an absolute time in seconds, not a per-frame delta. Emission runs only while
   * active with a positive rate. Then every particle in the list is advanced to gameTime.
   */
  public void update(float gameTime) {
    if (active && emissionRate > 0) {
      float dt = timeStep;
      if (previousTime >= 0) {
        dt = gameTime - previousTime;

      }
      float rate = 1.0f / emissionRate;
      // Time is added to the counter only while there is room, so a full emitter does not build up
      // a burst for later.
      if (activeParticleCount < maxParticles) {
        emitCounter += dt;
      }
      // For example, at 100 particles per second the rate is 0.01 s. A 0.033 s frame spawns three
      // particles and leaves about 0.003 s in the counter.
      while (activeParticleCount < maxParticles && emitCounter > rate) {
        spawnParticle(gameTime);
        emitCounter -= rate;
      }

      elapsedTime += dt;
      // -1 means endless. Once elapsed time passes duration the emitter stops emitting, but live
      // particles keep updating.
      if (duration != -1 && duration < elapsedTime) {
        stop();
      }
      previousTime = gameTime;
    }

    // When updating is false, particles are neither moved nor removed.
    if (updating) {
      for (Iterator<Particle> iterator = particles.iterator(); iterator.hasNext(); ) {
        Particle particle = iterator.next();
        // While the emitter is active, dead particles are marked not alive and removed from the
        // list. While inactive they stay in it until emission starts again.
        if (particle.isAlive(gameTime)) {
          particle.setAlive(true);
          // The particle's age in seconds, used for its animation frame, color, size, rotation and
          // radius-mode position.
          float pdt = gameTime - particle.birthTime;

          // The frame is chosen by age and loops, since the animation play mode is LOOP.
          particle.setRegion(animation.getKeyFrame(pdt));

          if (emitterMode == EmitterMode.MODE_GRAVITY) {
            /** Mode A: gravity, direction, tangential accel & radial accel **/

            // 需要積分的時間
            float kk = 0;
            float delta = gameTime - particle.lastUpdateTime;
            // If more time has passed since the last update than the particle's age, integration
            // restarts from birth. The offset is zeroed, the velocity is reset to its initial
            // value, and the whole age is integrated.
            if (Math.abs(delta) > pdt) {
              kk = pdt;
              particle.offset.set(0, 0);
              particle.gravityMode.velocity.set(particle.gravityMode.initialVelocity.x, particle.gravityMode.initialVelocity.y);
            } else {
              kk = gameTime - particle.lastUpdateTime;
            }

            float dt2 = timeStep;

            // Time running backward, with gameTime earlier than lastUpdateTime, is integrated
            // backward with negative steps.
            if (kk < 0) {
              dt2 = -dt2;
              kk = -kk;
            }

            // Fixed-step Euler integration in timeStep slices. The last slice is cut to the time
            // that remains, so for example a span of 0.12 s runs two 0.05 s steps and one 0.02 s
            // step.
            while (kk > 0) {
              float h = Math.min(kk, timeStep) * Math.signum(dt2);
              // The unit vector from the emitter to the particle. At zero offset the radial and
              // tangential terms are both zero.
              ParticleVector temp = particle.offset.x == 0 && particle.offset.y == 0 ? new ParticleVector() : ParticleVector.normalize(particle.offset);
              ParticleVector n = new ParticleVector(temp);
              ParticleVector radial = ParticleVector.multiply(temp, particle.gravityMode.radialAccel);

              /**
               * 求切向
               */
              float tangentX = n.x;
              // Rotates the radial direction 90° counter-clockwise, from (x, y) to (-y, x), to get
              // the tangent direction.
              n.x = (-n.y);
              n.y = (tangentX);
              n.scale(particle.gravityMode.tangentialAccel);

              /**
               * 加上径向
               */
              n.add(radial);
              /**
               * 重力
               */
              n.add(gravityConfig.gravity);
              // Acceleration times the step gives this slice's change in velocity.
              n.scale(h);

              // Velocity is updated before the offset, so the offset moves with the new velocity.
              particle.gravityMode.velocity.add(n);
              particle.offset.add(ParticleVector.multiply(particle.gravityMode.velocity, h));
              // kk drops by a full timeStep each pass, so a final partial slice ends the loop.
              kk -= timeStep;
            }

            // Lets the next update integrate only the time since now.
            particle.lastUpdateTime = gameTime;

          } else {
            /** Mode B: radius mode **/
            float degreess = particle.radiusMode.angle + particle.radiusMode.degreesPerSecond * pdt;
            float radiuss = particle.radiusMode.radius + particle.radiusMode.deltaRadius * pdt;

            particle.offset.x = ((float) (Math.cos(degreess) * radiuss));
            particle.offset.y = ((float) (Math.sin(degreess) * radiuss));
          }

          // Colors move linearly with age and are clamped to [0, 1], because the deltas keep
          // running past the lifespan.
          particle.red = ParticleMath.clamp(particle.startRed + particle.deltaRed
              * pdt, 0f, 1f);
          particle.green = ParticleMath.clamp(particle.startGreen + particle.deltaGreen
              * pdt, 0f, 1f);
          particle.blue = ParticleMath.clamp(particle.startBlue + particle.deltaBlue
              * pdt, 0f, 1f);
          particle.alpha = ParticleMath.clamp(particle.startAlpha + particle.deltaAlpha
              * pdt, 0f, 1f);
          particle.size = particle.startSize + particle.deltaSize * pdt;
          // Size is kept non-negative, since a shrinking deltaSize could otherwise go below zero.
          particle.size = Math.max(0, particle.size);
          particle.rotation = particle.startRotation + particle.deltaRotation * pdt;

          updateParticleVisuals(particle, gameTime);

        } else {
          // The count drops once per dead particle, because it is removed from the list at the
          // same time.
          particle.setAlive(false);
          // While inactive, dead particles are only marked not alive. They are neither counted
          // down nor removed.
          if (isActive()) {
            activeParticleCount--;
            iterator.remove();
          }
        }
      }
    }
  }

  /**
   * Maps a particle from design space to screen space. In group mode it adds the offset to the
   * path point at time g, so the whole effect follows the recorded path; other modes add it to the
   * particle's own start.
   */
  private void updateParticleVisuals(Particle particle2, float g) {
    ParticleVector pos = null;
    if (positionType == PositionType.POSITION_GROUP) {
      pos = ParticleVector.sum(getPathPointAt(g), particle2.offset);
    } else {
      pos = ParticleVector.sum(particle2.startPosition, particle2.offset);
    }

    particle2.setColor(particle2.red, particle2.green, particle2.blue, particle2.alpha);
    // Scale is growth relative to the start size, times the screen scale and particleScale. For
    // example, size 30 from start 20 with scaleX 2 and particleScale 1.2 gives 3.6.
    particle2.setScale(particle2.size / particle2.startSize * scaleX * particleScale);
    particle2.setRotation(particle2.rotation);
    // Scales the design position to pixels, then shifts it by half the sprite's width and height
    // to center it on the point.
    particle2.setPosition(pos.x * scaleX - particle2.getWidth() / 2f, pos.y
        * scaleY - particle2.getHeight() / 2f);
  }

  public void setParticleScale(float f) {
    this.particleScale = f;
  }

  public void draw(com.badlogic.gdx.graphics.g2d.Batch spriteBatch) {
    // The blend factors are set once for the whole batch before any particle is drawn.
    spriteBatch.setBlendFunction(blendFuncSource, blendFuncDestination);

    for (Particle particle : particles) {
      particle.draw(spriteBatch);
    }
  }

  /**
   * Uses the same value as update's absolute gameTime, not a frame delta.
   */
  public void updateAndDraw(com.badlogic.gdx.graphics.g2d.Batch spriteBatch, float elapsedSeconds) {
    update(elapsedSeconds);
    draw(spriteBatch);
  }

  void requireMode(boolean b, String msg) {
    // Throws an unchecked RuntimeException, which the mode-checked accessors use to reject a
    // mismatched mode.
    if (b == false) {
      throw new RuntimeException(msg);
    }
  }

  float nextSignedRandom() {
    // Uniform in [-1, 1). Every "base + variance × nextSignedRandom()" in this class uses it.
    return random.nextFloat() * 2 - 1;
  }

  float nextRandom() {
    return random.nextFloat();
  }

  public void setScreenSize(int screenWidth, int screenHeight) {
    // Both axes use the width ratio. For example, a screen 1080 wide gives 2.0 for x and y alike;
    // the height does not affect either factor.
    scaleX = (float) screenWidth / designWidth;
    scaleY = scaleX;
  }


  public void dispose() {
    // Frees the texture behind the current region, if there is one.
    if (region != null) {
      region.getTexture().dispose();
    }
  }

  public void reload() {
    // Builds a fresh Texture from the existing texture data when present. Otherwise it reloads the
    // texture from configPath and textureFileName.
    if (region != null && region.getTexture().getTextureData() != null) {
      region = new Sprite(new Texture(region.getTexture().getTextureData()));
    } else {
      Texture texture = loadTexture(configPath, textureFileName);
      region = new Sprite(texture);

    }
    // The frames must be rebuilt because region now points at a new texture.
    buildAnimation();
  }

  /**
   * 构建动画
   */
  public void buildAnimation() {
    // Cell size uses integer division of the texture size. For example, a 256x128 texture with 4
    // columns and 2 rows gives 64x64 cells, copied row by row into 8 frames.
    TextureRegion[][] split = this.region.split((int) this.region.getWidth() / atlasCol,
        (int) this.region.getHeight() / atlasRow);
    int index = 0;
    TextureRegion[] walkFrames = new TextureRegion[atlasRow * atlasCol];
    for (int i = 0; i < atlasRow; i++) {
      for (int j = 0; j < atlasCol; j++) {
        walkFrames[index++] = split[i][j];
      }
    }
    // frameRate is read as milliseconds per frame, so 50 gives 0.05 s per frame.
    animation = new Animation(1f * frameRate / 1000, walkFrames);
    animation.setPlayMode(Animation.PlayMode.LOOP);
  }

  /**
   * Replays emission along the recorded path from timeStart to timeEnd in timeStep increments. The
   * list is cleared and activeParticleCount is reset.
   */
  public void simulate(float timeStart, float timeEnd) {

    // previousTime and emitCounter carry over from earlier calls. Call start first for fresh
    // emission timing.
    this.particles.clear();
    activeParticleCount = 0;

    float g = timeStart;
    // Runs from timeStart while below timeEnd in timeStep strides. For example, 0 to 0.2 gives
    // steps near 0, 0.05, 0.1 and 0.15.
    while (g < timeEnd) {
      ParticleVector pos = getPathPointAt(g);
      // Needs a path point at or before g. Otherwise pos is null and reading pos.x throws
      // NullPointerException.
      position.set(pos.x, pos.y);
      stepParticles(g);
      g = g + timeStep;
    }

  }

  /**
   * Runs the same emission bookkeeping as update, but without checking active or the rate, and
   * without moving particles. With a rate of 0, the spawn interval is infinite and nothing spawns.
   */
  private void stepParticles(float gameTime) {
    float dt = timeStep;
    if (previousTime >= 0) {
      dt = gameTime - previousTime;

    }
    float rate = 1.0f / emissionRate;
    if (activeParticleCount < maxParticles) {
      emitCounter += dt;
    }
    while (activeParticleCount < maxParticles && emitCounter > rate) {
      spawnParticle(gameTime);
      emitCounter -= rate;
    }

    elapsedTime += dt;
    if (duration != -1 && duration < elapsedTime) {
      stop();
    }
    previousTime = gameTime;

    // Unlike update, dead particles are always counted down and removed, whether or not the
    // emitter is active.
    for (Iterator<Particle> iterator = particles.iterator(); iterator.hasNext(); ) {
      Particle particle = iterator.next();
      if (particle.isAlive(gameTime)) {
        particle.setAlive(true);
      } else {
        particle.setAlive(false);
        activeParticleCount--;
        iterator.remove();
      }
    }
  }

}

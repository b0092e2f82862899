/*
 * Sets up a GraphML handler for view graphs. The constructor creates two shared serializer lists
 * and registers the default entries in them, then registers matching writer and reader serializers
 * with the base class. The protected configure overrides each call the base version first and then
 * add lookups, input and output handlers, data handlers, event listeners and properties to a read
 * or write context. Most view-specific additions apply only when the graph is a ViewNode; the edge
 * handler, edge writer, lookups and properties are added for any graph. Package classes reach the
 * serializer lists through the static getters.
 */
package graphml.serializers.internal;

import G.graph.HierarchyGroup;
import G.view.EdgeViewSerializer;
import G.view.GraphViewSerializer;
import G.view.NodeViewSerializer;
import G.view.ViewNode;
import G.view.hierarchy.HierarchyModel;
import G.view.table.TableDeserializer;
import G.view.table.TableSerializer;

import java.util.LinkedList;
import java.util.List;

public class GraphMLSerializer  extends G.K.g.AbstractGraphMLHandler  {
	
	  /**
	   * Holds ExtraSerializer entries, newest first, since addSerializer prepends; handed as the
	   * live list to package code through getExtraSerializers.
	   */
	  private java.util.List extraSerializers;
	  /**
	   * Holds RealizerSerializer entries, newest first, since addSerializer prepends; handed as
	   * the live list to package code through getSerializers.
	   */
	  private java.util.List serializers;
	  
	  /**
	   * Both lists must exist before registerDefaultSerializers runs, because it adds to them
	   * through addSerializer. Since that method is protected and called from the constructor, a
	   * subclass override runs before the subclass's own field initialisers.
	   */
	  public GraphMLSerializer () {	    
	    this.extraSerializers = new LinkedList();
	    this.serializers = new LinkedList();

	    registerDefaultSerializers();
	    registerWriters();
	    registerReaders();
	 
	 
	}
	  
		/**
		 * Prepending means a serializer added later sits ahead of every earlier one, the defaults
		 * included; adding one custom serializer after construction makes it element 0. The same
		 * instance may be added twice, giving two entries. Null is rejected with
		 * IllegalArgumentException.
		 */
		public void addSerializer(ExtraSerializer serializer) {
		    if(serializer == null) {
		      throw new IllegalArgumentException("serializer may not be null");
		    } else {
		      this.extraSerializers.add(0, serializer);
		    }
		  }

		  public void addSerializer(RealizerSerializer serializer) {
		    if(serializer == null) {
		      throw new IllegalArgumentException("serializer may not be null");
		    } else {
		      this.serializers.add(0, serializer);
		    }
		  }

		  /**
		   * List.remove drops only the first equal entry, so a serializer added twice still has
		   * one entry left; removing one that was never added changes nothing.
		   */
		  public void removeSerializer(ExtraSerializer serializer) {
		    this.extraSerializers.remove(serializer);
		  }

		  public void removeSerializer(RealizerSerializer serializer) {
		    this.serializers.remove(serializer);
		  }
	  
	  
	  /**
	   * The realizer handler is set only when createRealizerHandler returns non-null. A new
	   * SharedResourceRegistry is set on every call, so each write context has its own, and
	   * EdgeWriterHook checks for it to decide whether to add its writer.
	   */
	  protected void configureOutputLookup(HierarchyGroup graph, G.K.g.a.WriteContext context) {
		    super.configureOutputLookup(graph, context);
		    G.K.g.a.p realizerHandler = this.createRealizerHandler(graph, context);
		    if(realizerHandler != null) {
		      context.setLookup(G.K.g.a.p.class, realizerHandler);
		    }

		    context.setLookup(G.K.g.G.Y.class, new SharedResourceRegistry(null));
		    context.setLookup(G.K.g.GC.class, new GraphContextHandler(null));
		  }
	  
	  /**
	   * Three outcomes: a non-ViewNode graph yields null; a ViewNode for which
	   * HierarchyModel.forGraph returns null also yields null; only a ViewNode with a hierarchy
	   * model gets a HierarchyRealizerHandler.
	   */
	  protected G.K.g.a.p createRealizerHandler(HierarchyGroup graph, G.K.g.a.WriteContext context) {
		    if(graph instanceof ViewNode) {
		      HierarchyModel hierarchyModel = HierarchyModel.forGraph(graph);
		      if(hierarchyModel != null) {
		        return new HierarchyRealizerHandler(hierarchyModel, graph);
		      }
		    }

		    return null;
		  }

	  
	  /**
	   * For a ViewNode the description, data, node and graph handlers are added in that order, and
	   * the edge handler is added last for every graph. The create methods are protected so a
	   * subclass can supply its own handler; createNodeHandler returns a DataElementReader and
	   * createEdgeHandler a ShapeElementReader.
	   */
	  protected void configureInputHandlers(HierarchyGroup graph, G.K.g.input.ReadContext context) {
		    super.configureInputHandlers(graph, context);
		    if(graph instanceof ViewNode) {
		      context.addInputHandler(this.createDescriptionHandler());
		      context.addInputHandler(this.createDataHandler());
		      context.addInputHandler(this.createNodeHandler());
		      context.addInputHandler(this.createGraphHandler());
		    }

		    context.addInputHandler(this.createEdgeHandler());
		  }
	  
	  
	  protected G.K.g.input.InputHandler createGraphHandler() {
		    return new GraphInputHandler(this);
		  }

		  protected G.K.g.input.InputHandler createDescriptionHandler() {
		    return new DescriptionInputHandler(this);
		  }

		  protected G.K.g.input.InputHandler createDataHandler() {
		    return new DataInputHandler(this);
		  }

		  protected G.K.g.input.InputHandler createNodeHandler() {
		    return new DataElementReader(this);
		  }

		  protected G.K.g.input.InputHandler createEdgeHandler() {
		    return new ShapeElementReader(this);
		  }
	  
	  /**
	   * Mirrors configureInputHandlers: node, data and row writers only for a ViewNode, and the
	   * EdgeWriterHook for every graph, added last.
	   */
	  protected void configureOutputHandlers(HierarchyGroup graph, G.K.g.a.WriteContext context) {
		    super.configureOutputHandlers(graph, context);
		    if(graph instanceof ViewNode) {
		      context.addOutputHandler(this.createNodeWriter());
		      context.addOutputHandler(this.createDataWriter());
		      context.addOutputHandler(this.createRowWriter());
		    }

		    context.addOutputHandler(this.createEdgeWriter());
		  }
	  
	  protected G.K.g.a.OutputHandler createEdgeWriter() {
		    return new EdgeWriterHook(this);
		  }

		  protected G.K.g.a.OutputHandler createRowWriter() {
		    return new RowOutputHandler(this);
		  }

		  protected G.K.g.a.OutputHandler createDataWriter() {
		    return new DataOutputHandler(this);
		  }

		  protected G.K.g.a.OutputHandler createNodeWriter() {
		    return new NodeOutputHandler(this);
		  }
	  
	  /**
	   * Adds the same eleven data handler types, in the same order, as configureInputDataHandlers;
	   * new instances are created for each context.
	   */
	  protected void configureOutputDataHandlers(HierarchyGroup graph, G.K.g.a.WriteContext context) {
		    super.configureOutputDataHandlers(graph, context);
		    context.addDataHandler(new BooleanDataHandler());
		    context.addDataHandler(new IntDataHandler());
		    context.addDataHandler(new LongDataHandler());
		    context.addDataHandler(new FloatDataHandler());
		    context.addDataHandler(new DoubleDataHandler());
		    context.addDataHandler(new StringDataHandler());
		    context.addDataHandler(new ColorDataHandler());
		    context.addDataHandler(new FontDataHandler());
		    context.addDataHandler(new ShortDataHandler());
		    context.addDataHandler(new ByteDataHandler());
		    context.addDataHandler(new CharDataHandler());
		  }

	  
	  protected void configureInputDataHandlers(HierarchyGroup graph, G.K.g.input.ReadContext context) {
		    super.configureInputDataHandlers(graph, context);
		    context.addDataHandler(new BooleanDataHandler());
		    context.addDataHandler(new IntDataHandler());
		    context.addDataHandler(new LongDataHandler());
		    context.addDataHandler(new FloatDataHandler());
		    context.addDataHandler(new DoubleDataHandler());
		    context.addDataHandler(new StringDataHandler());
		    context.addDataHandler(new ColorDataHandler());
		    context.addDataHandler(new FontDataHandler());
		    context.addDataHandler(new ShortDataHandler());
		    context.addDataHandler(new ByteDataHandler());
		    context.addDataHandler(new CharDataHandler());
		  }
	  
	  /**
	   * Called from the constructor. The fifteen deserializers pair one-to-one, in order, with the
	   * serializers in registerWriters; the graph, node and edge view serializers are registered
	   * in both directions, and the realizer and style deserializers receive this handler.
	   */
	  private void registerReaders() {
		    super.registerDeserializer(new GraphViewSerializer());
		    super.registerDeserializer(new ColorDeserializer());
		    super.registerDeserializer(new FontDeserializer());
		    super.registerDeserializer(new InsetsDeserializer());
		    super.registerDeserializer(new ImageDeserializer());
		    super.registerDeserializer(new IconDeserializer());
		    super.registerDeserializer(new StrokeDeserializer());
		    super.registerDeserializer(new LabelDeserializer());
		    super.registerDeserializer(new TableDeserializer());
		    super.registerDeserializer(new NodeViewSerializer());
		    super.registerDeserializer(new EdgeViewSerializer());
		    super.registerDeserializer(new NodeRealizerDeserializer(this));
		    super.registerDeserializer(new EdgeRealizerDeserializer(this));
		    super.registerDeserializer(new NodeStyleDeserializer(this));
		    super.registerDeserializer(new EdgeStyleDeserializer(this));
		  }
	  
	  /**
	   * Called from the constructor, after registerDefaultSerializers; the realizer and style
	   * serializers receive this handler.
	   */
	  private void registerWriters() {
		    super.registerSerializer(new GraphViewSerializer());
		    super.registerSerializer(new ColorSerializer());
		    super.registerSerializer(new FontSerializer());
		    super.registerSerializer(new InsetsSerializer());
		    super.registerSerializer(new ImageSerializer());
		    super.registerSerializer(new IconSerializer());
		    super.registerSerializer(new StrokeSerializer());
		    super.registerSerializer(new LabelSerializer());
		    super.registerSerializer(new TableSerializer());
		    super.registerSerializer(new NodeViewSerializer());
		    super.registerSerializer(new EdgeViewSerializer());
		    super.registerSerializer(new NodeRealizerSerializer(this));
		    super.registerSerializer(new EdgeRealizerSerializer(this));
		    super.registerSerializer(new NodeStyleSerializer(this));
		    super.registerSerializer(new EdgeStyleSerializer(this));
		  }
	  
	  /**
	   * Every lookup is a new instance for each read, so nodes cached by the NodeCacheHandler
	   * never carry over from one read to the next.
	   */
	  protected void configureInputLookup(HierarchyGroup graph, G.K.g.input.ReadContext context) {
		    super.configureInputLookup(graph, context);
		    context.setLookup(G.K.g.G.g4.class, new NodeCacheHandler(null));
		    context.setLookup(G.K.g.G.u.class, new UnitHandler(this));
		    context.setLookup(G.K.g.G.Gi.class, new GroupHandler(this));
		    context.setLookup(G.K.g.G.Gt.class, new ImageHandler(this));
		    context.setLookup(G.K.g.G.G3.class, new LabelHandler(this));
		    context.setLookup(G.K.g.G.gl.class, new EdgeHandler(this));
		    context.setLookup(G.K.g.GC.class, new GraphContextHandler(null));
		  }
	  
	  /**
	   * Each write gets a new OutputEventListener bound to this handler, and a WarningHandler
	   * under the G.K.g.a.m lookup key.
	   */
	  protected void configureOutputEvents(HierarchyGroup graph, G.K.g.a.WriteContext context) {
		    super.configureOutputEvents(graph, context);
		    context.getOutputEvents().addListener(new OutputEventListener(this));
		    context.setLookup(G.K.g.a.m.class, new WarningHandler());
		  }

		  protected void configureInputEvents(HierarchyGroup graph, G.K.g.input.ReadContext context) {
		    super.configureInputEvents(graph, context);
		    context.getInputEvents().addListener(new InputEventListener(this));
		  }
		  
		  /**
		   * Three cases: a non-ViewNode graph uses the base factory; a ViewNode with a
		   * HierarchyModel gets a HierarchyElementFactory; any other ViewNode gets a
		   * ViewElementFactory.
		   */
		  protected G.K.g.input.ElementFactory createElementFactory(G.K.g.input.ReadContext context, HierarchyGroup graph) {
			    return !(graph instanceof ViewNode)?super.createElementFactory(context, graph):(HierarchyModel.forGraph(graph) != null?new HierarchyElementFactory():new ViewElementFactory());
			  }
		  
		  /**
		   * Each call goes through addSerializer, which prepends, so within whichever list an
		   * entry joins, the later ones here come first; for example, BevelNodeSerializer ends up
		   * ahead of ShapeNodeSerializer if both join the same list.
		   */
		  protected void registerDefaultSerializers() {
			    this.addSerializer(new ShapeNodeSerializer());
			    this.addSerializer(new ImageNodeSerializer());
			    this.addSerializer(new GenericNodeSerializer());
			    this.addSerializer(new GroupNodeSerializer());
			    this.addSerializer(new TableNodeSerializer());
			    this.addSerializer(new SvgNodeSerializer());
			    this.addSerializer(new PolyLineEdgeSerializer());
			    this.addSerializer(new ArcEdgeSerializer());
			    this.addSerializer(new BezierEdgeSerializer());
			    this.addSerializer(new QuadCurveEdgeSerializer());
			    this.addSerializer(new SplineEdgeSerializer());
			    this.addSerializer(new GenericEdgeSerializer());
			    this.addSerializer(new GenericGroupNodeSerializer());
			    this.addSerializer(new BevelNodeSerializer());
			  }
		  
		  protected void configureOutputProperties(HierarchyGroup graph, G.K.g.a.WriteContext context) {
		    super.configureOutputProperties(graph, context);
		    context.setProperty("y.io.graphml.output.SerializationProperties.IGNORE_UNKNOWN_REALIZERS", Boolean.TRUE);
		  }

		  /**
		   * IGNORE_RESOURCE_ERRORS is the key ImageDataHandler tests to log a warning and return
		   * null, rather than throw, when an embedded image cannot be read.
		   */
		  protected void configureInputProperties(HierarchyGroup graph, G.K.g.input.ReadContext context) {
		    super.configureInputProperties(graph, context);
		    context.setProperty("y.io.graphml.input.DeserializationProperties.IGNORE_UNKNOWN_REALIZERS", Boolean.TRUE);
		    context.setProperty("y.io.graphml.input.DeserializationProperties.IGNORE_RESOURCE_ERRORS", Boolean.TRUE);
		    context.setProperty("y.io.graphml.graph2d.PostprocessorInputHandler.IGNORE_POSTPROCESSOR_ERRORS", Boolean.TRUE);
		  }
		  
		  
		  
		  /**
		   * Both getters return the field itself, not a copy, so callers see later additions and
		   * removals and can change the list in place.
		   */
		  static List getExtraSerializers(GraphMLSerializer handler) {
			    return handler.extraSerializers;
			  }

			  static List getSerializers(GraphMLSerializer handler) {
			    return handler.serializers;
			  }

			

	}
